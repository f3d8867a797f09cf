/*
 * Acts as a one-argument callback that casts its input according to selector and writes it, or a
 * value derived from it, into a single form state. Most selectors store text as given or cut to a
 * length cap. Others store a flag or an entry id, or map an index to an enum entry. Selectors 15
 * and 23 read the state instead of writing it, and only 23 returns something other than Unit.
 */
package app.actions

import app.ui.DisclosureChoice
import app.ui.SelectionOption
import app.ui.SettingsKeys
import app.earnings.EarningEntry
import app.ride.Thresholds
import app.ride.copy
import app.account.VouchScreens
import app.ordering.ExpenseCategory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class StateUpdater(
    state: MutableState<*>,
    val selector: Int
) : (Any?) -> Any? {
    /** The form state written (a text, a flag or a choice, by selector). */
    @Suppress("UNCHECKED_CAST")
    val state = state as MutableState<Any?>

    override fun invoke(input: Any?): Any? {
        when (selector) {
            // Only the id of the chosen EarningEntry is stored, not the entry itself.
            0 -> { state.value = (input as EarningEntry).id }
            1 -> { state.value = input as String }
            2 -> { state.value = input as String }
            // The length caps are 40 here, 200 for selector 14, 254 for 16 and 300 for 22; longer
            // input is cut off without any signal.
            3 -> { state.value = (input as String).take(40) }
            4 -> { state.value = input as String }
            5 -> { state.value = input as String }
            6 -> { state.value = input as Boolean }
            7 -> { state.value = input as String }
            8 -> { state.value = input as String }
            9 -> { state.value = input as String }
            10 -> { state.value = input as String }
            11 -> { state.value = input as String }
            12 -> { state.value = input as String }
            13 -> { state.value = input as String }
            14 -> { state.value = (input as String).take(200) }
            15 -> {
                val drawScope = input as ContentDrawScope
                // As a draw callback, the content is drawn only while the state holds true; false
                // skips drawing, and a null or non-Boolean value makes this cast throw.
                if (state.value as Boolean) {
                    drawScope.drawContent()
                }
            }
            16 -> { state.value = (input as String).take(254) }
            17 -> { state.value = input as String }
            18 -> { state.value = input as String }
            19 -> {
                val checked = input as Boolean
                VouchScreens.httpClient
                state.value = checked
            }
            // Selectors 20, 21, 24 and 27 index an enum's entries, so an index outside that range
            // throws IndexOutOfBoundsException.
            20 -> { state.value = DisclosureChoice.entries[input as Int] }
            21 -> { state.value = SelectionOption.entries[input as Int] }
            22 -> { state.value = (input as String).take(300) }
            // Returns a copy of the given settings carrying the current text; the state is not written.
            23 -> return (input as Thresholds).copy(text = state.value as String)
            24 -> { state.value = SettingsKeys.entries[input as Int] }
            // For example, "ab12cd9" becomes "AB12CD": the text is uppercased with the root locale
            // first and then cut to six characters.
            25 -> { state.value = (input as String).uppercase(java.util.Locale.ROOT).take(6) }
            26 -> { state.value = input as String }
            27 -> { state.value = ExpenseCategory.entries[input as Int] }
            // Keeps only digits, dots and commas, so "12,5 km" becomes "12,5"; the result may
            // still contain several separators.
            28 -> { state.value = (input as String).filter { it.isDigit() || it == '.' || it == ',' } }
            else -> { state.value = input as String }
        }
        return Unit
    }
}
