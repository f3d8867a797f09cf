/*
 * Turns raw driver-state reports into ACCEPTED and TRIP_STARTED signals, each emitted at most once
 * per trip. Each call first updates the activity and idle bookkeeping, then runs the auto-reset
 * check, and only then decides on a signal. A repeated IDLE_ONLINE or OFFLINE report ends the
 * current trip. A trip also ends on a later non-active report once 180 s have passed since the
 * last active report while accepted.
 */
package app.decline

import app.earnings.parse.DriverState

class TripStateTracker {
    private var state: DriverState? = null
    private var accepted = false
    private var tripStarted = false
    /**
     * idleStartMs is set only by a repeated idle or offline report. idleMs is a timestamp, not a
     * duration: it holds the latest report time at which idling had lasted at least
     * IDLE_THRESHOLD_MS.
     */
    private var idleStartMs: Long? = null
    private var idleMs = 0L
    private var lastActiveMs = 0L

    fun onStateChanged(new: DriverState, nowMs: Long): TripSignal? {
        // Signals are only produced once the same state has been reported twice in a row.
        val changed = new != state
        state = new

        when (new) {
            DriverState.EN_ROUTE_PICKUP, DriverState.ON_TRIP -> {
                lastActiveMs = nowMs
                // Example: idle reports at 0 and 1_000 set idleStartMs to 1_000. An
                // EN_ROUTE_PICKUP at 50_000 has 49_000 ≥ 45_000, so idleMs becomes 50_000. A
                // second one at 51_000 returns ACCEPTED.
                idleStartMs?.let { idleSince ->
                    if (nowMs - idleSince >= IDLE_THRESHOLD_MS) idleMs = nowMs
                }
                idleStartMs = null
            }
            DriverState.IDLE_ONLINE, DriverState.OFFLINE -> {
                idleStartMs?.let { idleSince ->
                    if (nowMs - idleSince >= IDLE_THRESHOLD_MS) idleMs = nowMs
                }
            }
            DriverState.UNKNOWN -> {
                idleStartMs?.let { idleSince ->
                    if (nowMs - idleSince >= IDLE_THRESHOLD_MS) idleMs = nowMs
                }
                idleStartMs = null
            }
            else -> {}
        }

        // Active reports set lastActiveMs to nowMs just above, so this only fires on other states
        // once 180_000 ms have passed since the last active report.
        if (accepted && nowMs - lastActiveMs >= AUTO_RESET_MS) {
            accepted = false
            tripStarted = false
            lastActiveMs = Long.MIN_VALUE
        }

        if (changed) return null

        return when (new) {
            DriverState.IDLE_ONLINE, DriverState.OFFLINE -> {
                if (idleStartMs == null) idleStartMs = nowMs
                if (accepted) {
                    accepted = false
                    tripStarted = false
                    lastActiveMs = Long.MIN_VALUE
                }
                null
            }
            DriverState.EN_ROUTE_PICKUP -> {
                if (!accepted) {
                    accepted = true
                    tripStarted = false
                    lastActiveMs = nowMs
                    TripSignal.ACCEPTED
                } else null
            }
            // ON_TRIP also marks the trip accepted without emitting ACCEPTED, so a trip first seen
            // on trip yields only TRIP_STARTED.
            DriverState.ON_TRIP -> {
                if (!accepted) {
                    accepted = true
                    tripStarted = false
                    lastActiveMs = nowMs
                }
                if (!tripStarted) {
                    tripStarted = true
                    TripSignal.TRIP_STARTED
                } else null
            }
            DriverState.UNKNOWN -> null
            else -> null
        }
    }

    private companion object {
        const val IDLE_THRESHOLD_MS = 45_000L
        const val AUTO_RESET_MS = 180_000L
    }
}
