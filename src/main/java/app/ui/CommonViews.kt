package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.components.HintText
import app.components.ToggleRow
import app.components.call
import app.components.composeOn
import java.text.NumberFormat

/** Hints, notes and toggles of the lowered settings cards, and their number format. */
object CommonViews {
    /** A hint under a control: (changed, default, color, composer, modifier, text). */
    @JvmStatic
    fun hint(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        HintText(changed, default, color, composer, modifier, text)

    @JvmStatic
    fun hint(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) =
        HintText(changed, default, color, composer, modifier, text)

    /** A note: the same as [hint]. */
    @JvmStatic
    fun note(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        HintText(changed, default, color, composer, modifier, text)

    /** A muted paragraph: (text, modifier, textAlign, maxLines). */
    @JvmStatic
    fun note(text: String, modifier: Modifier?, textAlign: TextAlign?, maxLines: Int, composer: Composer, changed: Int, default: Int) =
        HintText(text, modifier, textAlign, maxLines, composer, changed, default)

    /** An on/off setting: (title, subtitle, checked, onCheckedChange, composer, changed). */
    @JvmStatic
    fun toggle(title: String, subtitle: String?, checked: Boolean, onCheckedChange: Function1<*, *>, composer: Composer, changed: Int) =
        composeOn(composer) { ToggleRow(title, subtitle, checked, { call(onCheckedChange, it) }) }

    /** A whole number in the device's language: 1234.0 reads "1,234". */
    @JvmStatic
    fun formatNumber(value: Double): String = NumberFormat.getIntegerInstance().format(value)
}
