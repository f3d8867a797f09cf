package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb
import app.decline.TimelineEvent
import app.telemetry.ErrorReporter
import app.telemetry.FailsafeReporter

object RideEventLogger {

    /**
     * Stores [rideEvents] and the cancel fee of each of [offers]. When [event] is set, the
     * warm-car hook is told about it together with the time of the latest earlier ride event.
     * Every write failure is swallowed; only the ride event insert is reported.
     */
    suspend fun record(context: Context?, event: Long?, offers: List<TimelineEvent>, rideEvents: ArrayList<RideEvent>) {
        // Latest ride event before [event], not counting driver confirm/reject entries.
        val lastAt = if (event != null) runCatching {
            // This runs before the insert below, so the new batch cannot be picked up as the
            // earlier event. A null context fails here and skips the hook.
            AppDb.get(context!!).rideEventDao().lastAtBefore(event)
        } else null

        runCatching { AppDb.get(context!!).rideEventDao().insertAll(rideEvents) }
            .onFailure { ErrorReporter.createMobilityRecords(it, "ride event write failed", mapOf("where" to "RideEventLog")) }

        for (offer in offers) {
            // Offers without an id or a cancel fee are skipped.
            val offerId = offer.offerId ?: continue
            val cancelFee = offer.cancelFee ?: continue
            runCatching { AppDb.get(context!!).offerDao().updateCancelFee(cancelFee, offerId) }
        }

        // The hook runs only if the lookup succeeded. The earlier time may still be null.
        if (event != null && lastAt != null && lastAt.isSuccess) {
            try {
                RideHooks.warmCarHook?.warm(context!!, event, lastAt.getOrNull())
            } catch (t: Throwable) {
                FailsafeReporter.reportFailure("warm car hook", t)
            }
        }
    }
}
