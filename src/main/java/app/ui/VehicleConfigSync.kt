package app.ui

import android.content.Context
import app.offer.WarmCarScheduler
import app.ride.VehicleConfig

/**
 * The car's warm-up schedule brought in step after the link ([config]) or the licence changed:
 * [WarmCarScheduler.reschedule], which reads the stored link itself.
 */
suspend fun syncVehicleConfig(@Suppress("UNUSED_PARAMETER") config: VehicleConfig, context: Context) {
    WarmCarScheduler.reschedule(context)
}
