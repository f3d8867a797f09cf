package app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import app.data.AutoTuneRepository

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

        /**
         * Whether auto-tune may run now: [AutoTuneRepository.canRun] (enough recorded offers matched
         * to finished trips), the check [AppContextCheck] runs with the application context.
         */
        suspend fun isAvailable(context: Context): Boolean = AutoTuneRepository(context).canRun()
    }
}
