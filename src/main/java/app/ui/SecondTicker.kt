/*
 * Counts elapsed seconds into a Compose long state until the calling coroutine is cancelled.
 */
package app.ui

import kotlinx.coroutines.delay

/** Advances [counter] once per second. */
private class SecondTicker(private val counter: androidx.compose.runtime.MutableLongState) {
    suspend fun tick() {
        // The first increment comes a full second after the call, not immediately.
        delay(1_000)
        while (true) {
            counter.longValue += 1
            delay(1_000)
        }
    }
}
