package app.greeting

import androidx.compose.runtime.MutableState

/** Turns a shown/hidden state over (the greeting card's history link). */
class StateFlip(private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !(state.value as Boolean)
    }
}
