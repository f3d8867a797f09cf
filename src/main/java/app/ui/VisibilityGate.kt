/*
 * When the visible flag is false at call time, runs a CounterTicker on the state each time the
 * lifecycle reaches STARTED and cancels it when the lifecycle drops below.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class VisibilityGate(
    private val lifecycleOwner: LifecycleOwner,
    private val visibleFlow: MutableState<Boolean>,
    private val callback: MutableIntState,
) {
    suspend fun run() {
        // The flag is read only once, and repeatOnLifecycle returns only on destruction or
        // cancellation.
        if (!visibleFlow.value) lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { CounterTicker(callback).run() }
    }
}
