package app.widgets

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.components.BodyText
import app.components.HintText
import app.components.OptionPicker
import app.components.StatusBadge
import app.components.composeOn
import app.components.call
import app.icons.editIcon
import app.icons.warningIcon

/**
 * The buttons, pickers and small labels that the screens reach through a `Buttons` holder, in
 * the form each caller uses: idiomatic composables, lowered forms (explicit composer, $changed,
 * $default) and plain helpers.
 */
object Buttons {
    /**
     * An action button: filled, or outlined for the lesser action, at least [minHeight] tall;
     * [style] gives other colours (see [secondaryStyle]).
     */
    @Composable
    @JvmStatic
    fun ActionButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        outlined: Boolean = false,
        minHeight: Dp = 48.dp,
        style: ButtonColors? = null,
    ) = app.components.ActionButton(text, onClick, modifier, enabled, outlined, minHeight = minHeight, style = style)

    /** Colours of a button that is not the main action of its card. */
    @Composable
    @JvmStatic
    fun secondaryStyle(): ButtonColors = ButtonDefaults.filledTonalButtonColors()

    /** One choice out of a few. */
    @Composable
    @JvmStatic
    fun OptionSelector(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) =
        OptionPicker(options, selectedIndex, onSelect)

    /** A hint under a control. */
    @Composable
    @JvmStatic
    fun HintText(text: String) = app.components.HintText(text)

    /** A line of status text. */
    @Composable
    @JvmStatic
    fun InfoText(text: String) = app.components.HintText(text)

    /** A short message at the bottom of the screen. */
    @JvmStatic
    fun showMessage(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** Edit. */
    @JvmStatic
    fun icon(): ImageVector = editIcon()

    /** The icon of the dialog that reports a timed-out request. */
    @JvmStatic
    fun getButtonIcon(): ImageVector = warningIcon()

    /** A card message: (text, modifier, textAlign, maxLines). */
    @JvmStatic
    fun messageText(text: String, modifier: Modifier?, textAlign: TextAlign?, maxLines: Int, composer: Composer, changed: Int, default: Int) =
        BodyText(text, modifier, textAlign, maxLines, composer, changed, default)

    /** A tag in its colour, e.g. the level of a log line. */
    @JvmStatic
    fun tagLabel(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        StatusBadge(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun tagLabel(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        StatusBadge(changed, default, color, composer, modifier, text)

    /** A label in a result's colour, e.g. how an offer was judged: (changed, default, color, composer, modifier, text). */
    @JvmStatic
    fun showLabel(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        app.components.ColoredText(changed, default, color, composer, modifier, text)

    /** [showLabel] for a label that goes with a time. */
    @JvmStatic
    fun showTimedLabel(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        app.components.ColoredText(changed, default, color, composer, modifier, text)

    /** A block of detail text such as a stack trace, in a fixed-width face. */
    @JvmStatic
    fun detailText(text: String, modifier: Modifier?, composer: Composer, changed: Int) =
        MonospaceText(text, modifier, composer, changed)

    /** Material's filled button: (onClick, modifier, enabled, shape, colors, elevation, border, padding, content). */
    @JvmStatic
    fun button(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: androidx.compose.ui.graphics.Shape?,
        colors: ButtonColors?, elevation: androidx.compose.material3.ButtonElevation?,
        border: androidx.compose.foundation.BorderStroke?, contentPadding: androidx.compose.foundation.layout.PaddingValues?,
        content: Function3<*, *, *, *>, composer: Composer, changed: Int, default: Int,
    ) {
        val on = if (default and 4 != 0) true else enabled
        composeOn(composer) {
            Button(
                { call(onClick) },
                modifier ?: Modifier,
                on,
                shape ?: ButtonDefaults.shape,
                colors ?: ButtonDefaults.buttonColors(),
                elevation ?: ButtonDefaults.buttonElevation(),
                border,
                contentPadding ?: ButtonDefaults.ContentPadding,
            ) { rowContent(content, this) }
        }
    }

    /** Material's tonal button, for a button beside a stronger one: (onClick, modifier, enabled, shape, colors, elevation, border, content). */
    @JvmStatic
    fun compactButton(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: androidx.compose.ui.graphics.Shape?,
        colors: ButtonColors?, elevation: androidx.compose.material3.ButtonElevation?,
        border: androidx.compose.foundation.BorderStroke?,
        content: Function3<*, *, *, *>, composer: Composer, changed: Int,
    ) {
        composeOn(composer) {
            FilledTonalButton(
                { call(onClick) },
                modifier ?: Modifier,
                enabled,
                shape ?: ButtonDefaults.filledTonalShape,
                colors ?: ButtonDefaults.filledTonalButtonColors(),
                elevation ?: ButtonDefaults.filledTonalButtonElevation(),
                border,
            ) { rowContent(content, this) }
        }
    }

    /** Material's outlined button: (onClick, modifier, enabled, shape, colors, elevation, border, content). */
    @JvmStatic
    fun outlinedButton(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: androidx.compose.ui.graphics.Shape?,
        colors: ButtonColors?, elevation: androidx.compose.material3.ButtonElevation?,
        border: androidx.compose.foundation.BorderStroke?,
        content: Function3<*, *, *, *>, composer: Composer, changed: Int, default: Int,
    ) {
        val on = if (default and 4 != 0) true else enabled
        composeOn(composer) {
            OutlinedButton(
                { call(onClick) },
                modifier ?: Modifier,
                on,
                shape ?: ButtonDefaults.outlinedShape,
                colors ?: ButtonDefaults.outlinedButtonColors(),
                elevation,
                border ?: ButtonDefaults.outlinedButtonBorder(on),
            ) { rowContent(content, this) }
        }
    }

    /** Runs a lowered button content lambda (RowScope, Composer, changed) in a button's row. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun rowContent(content: Function3<*, *, *, *>, scope: RowScope) {
        (content as Function3<RowScope, Composer, Int, Any?>).invoke(scope, currentComposer, 0)
    }

    /**
     * Two actions side by side (PairedInvoker kind 1 restarts it; named nowhere else): [first] the
     * main one (OK), [second] the lesser (Cancel), in the lowered form.
     */
    @JvmStatic
    fun pairedButtons(first: Function0<*>, second: Function0<*>, composer: Composer, changed: Int) = composeOn(composer) {
        androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            Button({ call(first) }) { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.galletia.ridesentinel.R.string.action_ok)) }
            OutlinedButton({ call(second) }) { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.galletia.ridesentinel.R.string.action_cancel)) }
        }
    }

    /**
     * The rate row of a shift (WorkRequestLambda kind 1 restarts it): [spec]'s pay per mile under
     * [perMileLabel] and, with [showExtra], its pay per hour under [perHourLabel]; a dash while a
     * rate is unknown.
     */
    @Composable
    @JvmStatic
    fun WorkSpecRow(spec: app.speed.WorkSpec, showExtra: Boolean, perMileLabel: Int, perHourLabel: Int, modifier: Modifier?) {
        androidx.compose.foundation.layout.Row(
            modifier ?: Modifier,
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp),
        ) {
            app.components.StatTile(
                spec.perMile?.let { app.format.Formats.money(it) } ?: "—",
                androidx.compose.ui.res.stringResource(perMileLabel),
                Modifier.weight(1f),
            )
            if (showExtra) {
                app.components.StatTile(
                    spec.perHour?.let { app.format.Formats.money(it) } ?: "—",
                    androidx.compose.ui.res.stringResource(perHourLabel),
                    Modifier.weight(1f),
                )
            }
        }
    }
}

/** One choice out of a few, as the notification settings show the designs. */
@Composable
fun Buttons(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) =
    OptionPicker(options, selectedIndex, onSelect, modifier)
