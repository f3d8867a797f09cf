package app.ui

import androidx.compose.runtime.MutableIntState

/** "Check again" on the warm-up card (kinds 1 and 2): one more [counter] tick makes the page probe the car again. */
class IncrementAction(private val counter: MutableIntState, val kind: Int) : () -> Unit {
    override fun invoke() {
        counter.intValue += 1
    }
}
