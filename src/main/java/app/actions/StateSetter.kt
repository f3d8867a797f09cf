/*
 * Acts as an input callback that writes the given value into flag and then resets state, with
 * selector choosing the cast and the reset value.
 */
package app.actions

import app.earnings.Period
import androidx.compose.runtime.MutableState

class StateSetter(
    val flag: MutableState<Any?>,
    val state: MutableState<Any?>,
    val selector: Int
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (selector) {
            0 -> {
                // Selector 0 takes a Period: CUSTOM sets flag to true and leaves state untouched,
                // while any other period is stored in state and flag is left alone.
                val period = input as Period
                if (period == Period.CUSTOM) {
                    flag.value = true
                } else {
                    state.value = period
                }
            }
            1 -> { flag.value = input as String; state.value = false }
            2 -> { flag.value = input as Boolean; state.value = false }
            // Selector 3 keeps at most the first 30 characters. Selectors 1 to 4 then set state to
            // false, while 5 and every other value set it to null.
            3 -> { flag.value = (input as String).take(30); state.value = false }
            4 -> { flag.value = input as String; state.value = false }
            5 -> { flag.value = input as String; state.value = null }
            else -> { flag.value = input as String; state.value = null }
        }
    }
}
