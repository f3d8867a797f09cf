package app.actions

import app.earnings.Shift
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * While [holder] is present, writes the current time into [sink] at every
 * wall-clock second boundary until the coroutine is cancelled.
 */
internal class ClockTickerTask(
    private val holder: Shift?,
    private val sink: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (holder == null) return
        while (true) {
            val now = System.currentTimeMillis()
            // now % 1000 is 0..999, so the wait is 1..1000 ms and never zero. For example, now =
            // 12_345 waits 655 ms and wakes at 13_000.
            val toNextSecond = 1_000L - (now % 1_000L)
            delay(toNextSecond)
            // The time is read again because the delay can run past the boundary.
            sink.longValue = System.currentTimeMillis()
        }
    }
}
