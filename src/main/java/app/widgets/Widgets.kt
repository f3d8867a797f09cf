package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.BodyText
import app.components.ColoredText
import app.components.Components
import app.components.HintText
import app.components.PrimaryButton
import app.components.SectionTitle
import app.components.StatTile
import app.components.StatusBadge
import app.components.call
import app.components.composeOn
import app.components.defaulted
import app.components.packedColor
import app.icons.chevronRightIcon
import kotlinx.coroutines.flow.StateFlow
import java.text.NumberFormat

/**
 * The shared widgets as the lowered cards call them (explicit composer, $changed, $default,
 * parameters in the order R8 left them); each hands on to the idiomatic component.
 */
object Widgets {
    /** Running text: (text, modifier, textAlign, maxLines). */
    @JvmStatic
    fun bodyText(text: String, modifier: Modifier?, textAlign: TextAlign?, maxLines: Int, composer: Composer, changed: Int, default: Int) =
        BodyText(text, modifier, textAlign, maxLines, composer, changed, default)

    /** A muted note: (text, modifier, textAlign, maxLines). */
    @JvmStatic
    fun note(text: String, modifier: Modifier?, textAlign: TextAlign?, maxLines: Int, composer: Composer, changed: Int, default: Int) =
        HintText(text, modifier, textAlign, maxLines, composer, changed, default)

    @JvmStatic
    fun sectionTitle(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        SectionTitle(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun sectionTitle(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        SectionTitle(changed, default, color, composer, modifier, text)

    /** Text in a colour: a message, a heading in the card's colour. */
    @JvmStatic
    fun coloredText(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        ColoredText(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun coloredText(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        ColoredText(changed, default, color, composer, modifier, text)

    /** Text in an accent or warning colour. */
    @JvmStatic
    fun accentText(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        ColoredText(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun accentText(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        ColoredText(changed, default, color, composer, modifier, text)

    /** Text in a result's colour. */
    @JvmStatic
    fun tintedText(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        ColoredText(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun tintedText(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        ColoredText(changed, default, color, composer, modifier, text)

    /** A status word in a tinted pill. */
    @JvmStatic
    fun badge(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        StatusBadge(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun badge(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        StatusBadge(changed, default, color, composer, modifier, text)

    /** A figure with its caption: (value, caption, modifier, color). */
    @JvmStatic
    fun stat(value: String, caption: String, modifier: Modifier?, color: Long, composer: Composer, changed: Int, default: Int) =
        StatTile(value, caption, modifier, color, composer, changed, default)

    /** A slider setting: (label, value, min, max, format, modifier, hint, onValueChange). */
    @JvmStatic
    fun slider(
        label: String, value: Double, min: Double, max: Double, format: Function1<*, *>,
        modifier: Modifier?, hint: String?, onValueChange: Function1<*, *>,
        composer: Composer, changed: Int, default: Int,
    ) = Components.ValueSlider(label, value, min, max, format, modifier, hint, onValueChange, composer, changed, default)

    /** One choice out of a few. */
    @JvmStatic
    fun choiceRow(
        options: List<*>, selectedIndex: Int, onSelect: Function1<*, *>, modifier: Modifier?,
        activeColor: Long, activeContentColor: Long, compact: Boolean,
        composer: Composer, changed: Int, default: Int,
    ) = Components.OptionPicker(options, selectedIndex, onSelect, modifier, activeColor, activeContentColor, compact, composer, changed, default)

    /** One choice out of a few, as segmented buttons. */
    @JvmStatic
    fun segmented(
        options: List<*>, selectedIndex: Int, onSelect: Function1<*, *>, modifier: Modifier?,
        activeColor: Long, activeContentColor: Long, compact: Boolean,
        composer: Composer, changed: Int, default: Int,
    ) = Components.OptionPicker(options, selectedIndex, onSelect, modifier, activeColor, activeContentColor, compact, composer, changed, default)

    /** An on/off setting: (title, checked, onCheckedChange, modifier, subtitle, titleColor, compact). */
    @JvmStatic
    fun switchSetting(
        title: String, checked: Boolean, onCheckedChange: Function1<*, *>, modifier: Modifier?,
        subtitle: String?, titleColor: Long, compact: Boolean,
        composer: Composer, changed: Int, default: Int,
    ) = Components.ToggleRow(title, checked, onCheckedChange, modifier, subtitle, titleColor, compact, composer, changed, default)

    /**
     * A full button: (text, onClick, modifier, enabled, containerColor, contentColor, outlined,
     * minHeight in dp).
     */
    @JvmStatic
    fun primaryButton(
        text: String, onClick: Function0<*>, modifier: Modifier?, enabled: Boolean,
        containerColor: Long, contentColor: Long, outlined: Boolean, height: Float,
        composer: Composer, changed: Int, default: Int,
    ) {
        val on = if (defaulted(default, 3)) true else enabled
        val container = if (defaulted(default, 4)) Color.Unspecified else packedColor(containerColor)
        val content = if (defaulted(default, 5)) Color.Unspecified else packedColor(contentColor)
        val line = !defaulted(default, 6) && outlined
        val minHeight = if (defaulted(default, 7)) 48.dp else height.dp
        composeOn(composer) {
            PrimaryButton(text, { call(onClick) }, modifier ?: Modifier, on, container, content, line, minHeight)
        }
    }

    /** [primaryButton] across the width it is given. */
    @JvmStatic
    fun wideButton(
        text: String, onClick: Function0<*>, modifier: Modifier?, enabled: Boolean,
        containerColor: Long, contentColor: Long, outlined: Boolean, height: Float,
        composer: Composer, changed: Int, default: Int,
    ) = primaryButton(text, onClick, modifier, enabled, containerColor, contentColor, outlined, height, composer, changed, default)

    /**
     * A text button that reads like a link: (text, onClick, modifier, leadingIcon, contentColor,
     * textStyle).
     */
    @JvmStatic
    fun linkButton(
        text: String, onClick: Function0<*>, modifier: Modifier?, leadingIcon: ImageVector?,
        contentColor: Color?, textStyle: TextStyle?,
        composer: Composer, changed: Int, default: Int,
    ) {
        composeOn(composer) {
            val color = contentColor ?: MaterialTheme.colorScheme.primary
            TextButton(onClick = { call(onClick) }, modifier = modifier ?: Modifier) {
                if (leadingIcon != null) {
                    Icon(leadingIcon, null, Modifier.size(18.dp), tint = color)
                    Spacer(Modifier.width(6.dp))
                }
                Text(text, color = color, style = textStyle ?: MaterialTheme.typography.labelLarge)
            }
        }
    }

    /**
     * A tappable row: a title with its current value and an arrow: (title, onClick, modifier,
     * value, subtitle, leadingIcon).
     */
    @JvmStatic
    fun valueRow(
        title: String, onClick: Function0<*>, modifier: Modifier?, value: String?,
        subtitle: String?, leadingIcon: ImageVector?,
        composer: Composer, changed: Int, default: Int,
    ) {
        composeOn(composer) {
            Row(
                (modifier ?: Modifier).fillMaxWidth().clickable { call(onClick) }.padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (leadingIcon != null) {
                    Icon(leadingIcon, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                    Spacer(Modifier.width(12.dp))
                }
                Column(Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.bodyLarge)
                    if (!subtitle.isNullOrEmpty()) HintText(subtitle)
                }
                if (!value.isNullOrEmpty()) {
                    Text(value, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
                }
                Icon(chevronRightIcon(), null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }

    /** A count as the cards print it, grouped for the device language: 12345 reads "12,345". */
    @JvmStatic
    fun formatCount(count: Number): String = NumberFormat.getIntegerInstance().format(count)

    /** The current value of [flow] as composition state; the card recomposes on each new value. */
    @JvmStatic
    fun <T> collectStatsAsState(flow: StateFlow<T>, composer: Composer): State<T> {
        var state: State<T>? = null
        composeOn(composer) { state = flow.collectAsState() }
        return state!!
    }

    /** The version card's note when the installed version is the latest. */
    @JvmStatic
    fun UpToDateNote(changed: Int, composer: Composer) = composeOn(composer) {
        HintText(androidx.compose.ui.res.stringResource(com.galletia.ridesentinel.R.string.rules_up_to_date))
    }

    /** The stats card's three counts side by side: shown, accepted, declined. */
    @JvmStatic
    fun StatsSummary(stats: app.model.OfferStats, composer: Composer, changed: Int) = composeOn(composer) {
        Row(Modifier.fillMaxWidth()) {
            StatTile(formatCount(stats.shown), androidx.compose.ui.res.stringResource(com.galletia.ridesentinel.R.string.rules_stats_shown), Modifier.weight(1f))
            StatTile(formatCount(stats.accepted), androidx.compose.ui.res.stringResource(com.galletia.ridesentinel.R.string.rules_stats_accepted), Modifier.weight(1f))
            StatTile(formatCount(stats.declined), androidx.compose.ui.res.stringResource(com.galletia.ridesentinel.R.string.rules_stats_declined), Modifier.weight(1f))
        }
    }

    /** The stats card's bar: the accepted, declined and remaining shares of the offers shown. */
    @JvmStatic
    fun StatsChart(stats: app.model.OfferStats, composer: Composer, changed: Int) = composeOn(composer) {
        if (stats.shown > 0) {
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                val scheme = MaterialTheme.colorScheme
                for ((count, color) in listOf(stats.accepted to scheme.primary, stats.declined to scheme.error, stats.ignored to scheme.outline)) {
                    if (count > 0) androidx.compose.foundation.layout.Box(Modifier.weight(count.toFloat()).height(10.dp).background(color))
                }
            }
        }
    }

    /** The stats card's line under the chart: the share of offers accepted. */
    @JvmStatic
    fun StatsDetails(stats: app.model.OfferStats, composer: Composer, changed: Int) = composeOn(composer) {
        val rate = java.text.NumberFormat.getPercentInstance().format(stats.acceptRate)
        BodyText(androidx.compose.ui.res.stringResource(com.galletia.ridesentinel.R.string.rules_stats_rate, rate))
    }
}
