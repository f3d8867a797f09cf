/*
 * Writes the current time into the long state once a minute, starting only after the first minute,
 * and stops only when the coroutine is cancelled.
 */
package app.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicTicker2(
    private val timeSink: MutableLongState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(60_000L)
        while (true) {
            timeSink.longValue = System.currentTimeMillis()
            delay(60_000L)
        }
    }
}
