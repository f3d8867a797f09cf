package app.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * The shared components as the lowered settings screens call them: explicit composer, $changed
 * and $default, parameters in the order R8 left them. Each hands on to the idiomatic composable.
 */
object Components {
    /** A slider setting: (label, value, min, max, format, modifier, hint, onValueChange). */
    @JvmStatic
    fun ValueSlider(
        label: String, value: Double, min: Double, max: Double, format: Function1<*, *>,
        modifier: Modifier?, hint: String?, onValueChange: Function1<*, *>,
        composer: Composer, changed: Int, default: Int,
    ) {
        val h = if (defaulted(default, 6)) null else hint
        composeOn(composer) {
            SettingsSlider(label, value, min, max, { call(format, it) }, modifier ?: Modifier, h) { call(onValueChange, it) }
        }
    }

    @JvmStatic
    fun SectionTitle(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        app.components.SectionTitle(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun SectionTitle(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        app.components.SectionTitle(changed, default, color, composer, modifier, text)

    /** A version as the app shows it: "v4.63" and "4.63 " both read "4.63". */
    @JvmStatic
    fun formatVersion(version: String): String = version.trim().removePrefix("v").removePrefix("V")

    /** A paragraph of running text. */
    @JvmStatic
    fun Paragraph(text: String, modifier: Modifier?, textAlign: TextAlign?, maxLines: Int, composer: Composer, changed: Int, default: Int) =
        BodyText(text, modifier, textAlign, maxLines, composer, changed, default)

    /** A note in a given colour: a success or a hint under a section. */
    @JvmStatic
    fun ColoredNote(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        HintText(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun ColoredNote(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        HintText(changed, default, color, composer, modifier, text)

    /** One choice out of a few: (options, selectedIndex, onSelect, modifier, activeColor, activeContentColor, compact). */
    @JvmStatic
    fun OptionPicker(
        options: List<*>, selectedIndex: Int, onSelect: Function1<*, *>, modifier: Modifier?,
        activeColor: Long, activeContentColor: Long, compact: Boolean,
        composer: Composer, changed: Int, default: Int,
    ) {
        val labels = options.map { it.toString() }
        val active = if (defaulted(default, 4)) Color.Unspecified else packedColor(activeColor)
        val onActive = if (defaulted(default, 5)) Color.Unspecified else packedColor(activeContentColor)
        val small = !defaulted(default, 6) && compact
        composeOn(composer) {
            OptionPicker(labels, selectedIndex, { call(onSelect, it) }, modifier ?: Modifier, active, onActive, small)
        }
    }

    /** An on/off setting: (title, checked, onCheckedChange, modifier, subtitle, titleColor, compact). */
    @JvmStatic
    fun ToggleRow(
        title: String, checked: Boolean, onCheckedChange: Function1<*, *>, modifier: Modifier?,
        subtitle: String?, titleColor: Long, compact: Boolean,
        composer: Composer, changed: Int, default: Int,
    ) {
        val sub = if (defaulted(default, 4)) null else subtitle
        val color = if (defaulted(default, 5)) Color.Unspecified else packedColor(titleColor)
        val small = !defaulted(default, 6) && compact
        composeOn(composer) {
            ToggleRow(title, sub, checked, { call(onCheckedChange, it) }, modifier ?: Modifier, true, color, small)
        }
    }

    /** A text link: (text, onClick, modifier, leadingIcon, contentColor, textStyle). */
    @JvmStatic
    fun actionLink(
        text: String, onClick: Function0<*>, modifier: Modifier?, leadingIcon: ImageVector?,
        contentColor: Color?, textStyle: TextStyle?,
        composer: Composer, changed: Int, default: Int,
    ) = app.widgets.Widgets.linkButton(text, onClick, modifier, leadingIcon, contentColor, textStyle, composer, changed, default)

    /** Title of a card: (changed, default, color, composer, modifier, text). */
    @JvmStatic
    fun cardTitle(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        app.components.SectionTitle(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun cardTitle(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        app.components.SectionTitle(changed, default, color, composer, modifier, text)

    /** [cardTitle] of a card whose title may be absent: nothing is drawn for a null [text]. */
    @JvmStatic
    @JvmName("cardTitleOrNone")
    fun cardTitle(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String?) {
        if (text != null) app.components.SectionTitle(changed, default, color, composer, modifier, text)
    }
}
