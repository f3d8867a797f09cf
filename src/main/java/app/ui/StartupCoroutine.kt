/*
 * Runs TrafficEta.initStarted on the IO dispatcher, then copies every value of pauseUntilFlow into
 * a produceState value.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.decline.TrafficEta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class StartupCoroutine(
    private val context: Context,
) {

    suspend fun run(state: ProduceStateScope<Long?>): Nothing {
        withContext(Dispatchers.IO) {
            TrafficEta.initStarted(context)
        }
        // Never returns normally, as the Nothing return type requires; only cancellation ends it.
        TrafficEta.pauseUntilFlow.collect { until ->
            state.value = until
        }
    }

}
