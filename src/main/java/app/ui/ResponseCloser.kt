package app.ui

import androidx.compose.runtime.MutableIntState

/**
 * A time label: [Hours], [Minutes] or [NowMarker.NOW]. R8 merged a static helper of the lambda
 * classes into this holder: [closeWith].
 */
abstract class ResponseCloser {
    companion object {
        /** Writes [value] into [state]: what [IncrementAction]'s other kinds (the setup card's Next) hand on. */
        @JvmStatic
        fun closeWith(state: MutableIntState, value: Int) {
            state.intValue = value
        }
    }
}
