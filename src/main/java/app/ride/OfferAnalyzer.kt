package app.ride

import app.decline.DriverState

/** What [app.offer.OnlineSyncJob] switches: the driver state it analyses offers in. */
interface OfferAnalyzer {
    /** Switches to [state]; [delayMs] is the sync delay the job passes along. */
    suspend fun switchState(state: DriverState, delayMs: Long)
}
