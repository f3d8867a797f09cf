/*
 * Serves as either a resume/pause effect body or an integer setter, depending on kind, and all
 * kinds act on one shared counter state. Effect kinds add one to the counter each time they run.
 * Setter kinds overwrite the counter with the argument.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class EffectCallback(
    private val state: MutableIntState,
    private val kind: Int,
) : (Any) -> Any {
    /**
     * Effect kinds return the onPauseOrDispose result, which the effect scope requires, and setter
     * kinds return Unit; an argument of the wrong type for the kind throws ClassCastException.
     */
    override fun invoke(arg: Any): Any {
        when (kind) {
            0 -> {
                val scope = arg as LifecycleResumePauseEffectScope
                // Example: a counter at 3 becomes 4 on each run of the effect, and the empty pause
                // handler never undoes the increment.
                state.intValue = state.intValue + 1
                return scope.onPauseOrDispose { }
            }
            1 -> {
                // The passed Int is stored as is, so passing 0 resets the counter.
                state.intValue = arg as Int
            }
            2 -> {
                val scope = arg as LifecycleResumePauseEffectScope
                state.intValue = state.intValue + 1
                return scope.onPauseOrDispose { }
            }
            3 -> {
                val scope = arg as LifecycleResumePauseEffectScope
                state.intValue = state.intValue + 1
                return scope.onPauseOrDispose { }
            }
            4 -> {
                state.intValue = arg as Int
            }
            5 -> {
                state.intValue = arg as Int
            }
            6 -> {
                state.intValue = arg as Int
            }
            7 -> {
                val scope = arg as LifecycleResumePauseEffectScope
                state.intValue = state.intValue + 1
                return scope.onPauseOrDispose { }
            }
            else -> {
                val scope = arg as LifecycleResumePauseEffectScope
                // Unlike kinds 0, 2, 3 and 7, this kind passes the new value to updateCounter
                // rather than writing the state directly.
                updateCounter(state, state.intValue + 1)
                return scope.onPauseOrDispose { }
            }
        }
        return Unit
    }
}
