package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb
import app.telemetry.ErrorReporter

/**
 * Deletes the outcome-watch rows of the given offers. A failure is reported, not thrown.
 */
suspend  fun deleteOutcomeWatches(names: List<String>, context: Context) {
    try {
        // One try wraps the whole loop, so the first failing delete skips every remaining name.
        for (name in names) {
            val dao = AppDb.getDatabase(context).outcomeWatchDao()
            dao.deleteBySig(name)
        }
    } catch (t: Throwable) {
        ErrorReporter.reportError(t, "outcome watch delete failed", mapOf("where" to "OutcomeWatchStore"))
    }
}
