/*
 * Converts a pending offer and its Credit outcome into a record via OutcomeWatchHelper and upserts
 * it through the database's outcome-watch DAO, reporting failures under the OutcomeWatchStore tag.
 */
package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb
import app.decline.PendingOffer
import app.telemetry.ErrorReporter

/**
 * Writes one outcome-watch row. A failure is reported, not thrown.
 */
suspend  fun writeOutcomeWatch(context: Context, watch: PendingOffer, outcome: Credit) {
    try {
        val dao = AppDb.getDatabase(context).outcomeWatchDao()
        dao.upsert(OutcomeWatchHelper.toRecord(watch, outcome))
    } catch (t: Throwable) {
        ErrorReporter.reportError(t, "outcome watch write failed", mapOf("where" to "OutcomeWatchStore"))
    }
}
