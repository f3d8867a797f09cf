package app.offer

import app.decline.DriverState
import app.ride.OfferAnalyzer

/**
 * Switches [analyzer] to [DriverState.ONLINE], passing [syncDelayMs] along.
 */
class OnlineSyncJob(
    private val analyzer: OfferAnalyzer,
    private val syncDelayMs: Long,
) {
    suspend fun run() {
        // The delay is passed through unchanged; this job adds no timing of its own.
        analyzer.switchState(DriverState.ONLINE, syncDelayMs)
    }
}
