/*
 * Publishes the wall-clock time to a Compose state once per second until its coroutine is
 * cancelled.
 */
package app.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PeriodicTicker(
    private val clock: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first write happens one second after start, not immediately.
        delay(1_000)
        while (true) {
            val wallClock = System.currentTimeMillis()
            clock.longValue = wallClock
            delay(1_000)
        }
    }
}
