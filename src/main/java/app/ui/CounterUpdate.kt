package app.ui

import androidx.compose.runtime.MutableIntState

/** Stores [value] as the counter's new value (EffectCallback's resume count). */
internal fun updateCounter(state: MutableIntState, value: Int) {
    state.intValue = value
}
