/*
 * Until its coroutine is cancelled, writes System.currentTimeMillis() into the produced state
 * every 30 seconds, starting after the first delay.
 */
package app.ui

import androidx.compose.runtime.ProduceStateScope

suspend fun ClockTicker(timeState: ProduceStateScope<Long>) {
    while (true) {
        kotlinx.coroutines.delay(30_000) // tick every 30s
        timeState.value = System.currentTimeMillis()
    }
}
