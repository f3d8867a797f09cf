package app.ride

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Suspends until LicenseManager.state emits a value accepted by ResultReader and returns it. */
internal class StartWatchJob {
    /**
     * Completes on the first state ResultReader accepts and suspends until one arrives.
     */
    suspend fun start(scope: CoroutineScope) =
        LicenseManager.state.first(ResultReader(2, null))
}
