/*
 * Loops until its coroutine is cancelled; the delay comes first, so the first update lands one
 * second after start.
 */
package app.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** Sets [timeState] to the current time every second. */
private class TimeTickerCoroutine(
    private val timeState: MutableLongState,
) {

    suspend fun run() {
        while (true) {
            delay(1000)
            val now = System.currentTimeMillis()
            val supplier = timeState

            supplier.longValue = now
        }
    }
}
