/*
 * Fires a background demand upload for an offer, but only when the user opted in and a trip start
 * time is known; the call itself returns at once.
 */
package app.ride

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.earnings.parse.Offer
import app.telemetry.ErrorReportingContinuation

object DemandShareNotifier {

    val lock = Any()
    /**
     * SupervisorJob keeps one failed upload from cancelling the scope or later uploads, and the
     * work runs on the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + ErrorReportingContinuation("DemandShare"))

    // starts the upload only when opted in and a trip start is known
    fun notifyOffer(context: Context, optIn: Boolean, tripStartMs: Long?, offer: Offer, tripLat: Double? = null, tripLon: Double? = null) {
        if (!optIn || tripStartMs == null) return
        // applicationContext is passed so the queued job does not hold the caller's shorter-lived
        // context.
        val upload = DemandUploadJob(
            context = context.applicationContext,
            optIn = optIn,
            tripStartMs = tripStartMs,
            offer = offer,
            tripLat = tripLat,
            tripLon = tripLon,
        )
        scope.launch { upload.invoke(this) }
    }
}
