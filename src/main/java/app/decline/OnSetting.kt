package app.decline

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * The status card's ticker (a LaunchedEffect block): while the card is shown it writes the time
 * into [tick] once a second, so values read off the clock are read again.
 */
@Suppress("UNUSED_PARAMETER")
class OnSetting(private val tick: MutableLongState, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(1_000L)
            tick.longValue = System.currentTimeMillis()
        }
    }
}
