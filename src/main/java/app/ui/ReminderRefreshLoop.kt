package app.ui

import app.telemetry.Status
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class ReminderRefreshLoop(
    private val settings: MutableState<Status>,
    private val timer: MutableLongState,
) {
    // Updates the clock and waits in steps of at most a minute until the deadline has passed.
    suspend fun run() {
        // The loop stops as soon as the settings turn inactive, even while time remains.
        while (true) {
            if (!settings.value.active) break
            timer.longValue = System.currentTimeMillis()
            val remaining = settings.value.untilMs - timer.longValue
            if (remaining <= 0L) break
            // Each wait is capped at a minute: 150000 ms remaining waits 60000 ms, then checks
            // again.
            delay((remaining).coerceAtMost(60_000L))
        }
    }
}
