/*
 * Adds one to the shared counter every five seconds, first after five seconds, until the coroutine
 * is cancelled.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal class CounterTicker(private val counter: MutableIntState) {
    suspend fun run() {
        delay(5_000)
        while (true) {
            counter.intValue += 1
            delay(5_000)
        }
    }
}
