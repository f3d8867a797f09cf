package app.ui

import android.content.Context
import app.ride.VehicleConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the sync on the IO dispatcher only when both flags are set. */
suspend fun ConditionalSyncJob(isEnabled: Boolean, isAllowed: Boolean, vehicleConfig: VehicleConfig, context: Context) {
    if (isEnabled && isAllowed) {
        // The sync runs on IO, and the caller suspends until it finishes.
        withContext(Dispatchers.IO) {
            syncVehicleConfig(vehicleConfig, context)
        }
    }
}
