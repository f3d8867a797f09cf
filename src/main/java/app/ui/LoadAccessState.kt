/*
 * Runs LoadSourceLambda on CarWarmer's scope and awaits it, keeping the loading flag true for the
 * call; only an AskAnyway result is written to resultState, so any other result leaves its
 * previous value.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.decline.AnyResult
import app.decline.PrefsStore
import app.offer.CarWarmer
import app.offer.LoadSourceLambda
import app.decline.AskAnyway
import kotlinx.coroutines.async

class LoadAccessState(
    private val context: Context,
    private val prefs: PrefsStore,
    private val loadingState: MutableState<Boolean>,
    private val resultState: MutableState<AnyResult<Boolean>?>,
) {
    suspend fun run() {
        loadingState.value = true
        try {
            val appContext = context.applicationContext
            val result = CarWarmer.scope.async { LoadSourceLambda(prefs, appContext).run() }.await()
            if (result is AskAnyway) {
                resultState.value = result
            }
        } finally {
            // The finally resets the flag on failure or cancellation too.
            loadingState.value = false
        }
    }
}
