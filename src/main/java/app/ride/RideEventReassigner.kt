/*
 * Hands the old trip id, new trip id and cutoff time to the ride event DAO, in that order,
 * although invoke takes the new id first.
 */
package app.ride

import android.content.Context
import app.telemetry.ErrorReporter
import com.galletia.ridesentinel.data.AppDb

/** Reassigns stored ride events; a failure is reported rather than thrown. */
class RideEventReassigner {
    suspend operator fun invoke(context: Context?, newTripId: Long, oldTripId: Long, sinceUtcMs: Long) {
        try {
            // A null context throws here and is reported below like any DAO failure.
            AppDb.get(context!!).rideEventDao()
                .reassign(oldTripId, newTripId, sinceUtcMs)
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "ride event reassign failed", mapOf("where" to "RideEventLog"))
        }
    }
}
