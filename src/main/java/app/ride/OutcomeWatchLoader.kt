package app.ride

import android.content.Context
import android.os.CancellationSignal
import app.db.SqlQuery
import app.detect.DetectorTask
import app.telemetry.ErrorReporter
import com.galletia.ridesentinel.data.AppDb
import io.sentry.config.a_2

internal class OutcomeWatchLoader(private val context: Context) {
	/**
	 * Any failure while reading is reported and yields an empty list, so callers see the same
	 * result as a table with no rows.
	 */
	suspend fun load(): List<OutcomeWatch> = try {
		val dao = AppDb.get(context.applicationContext).outcomeWatchDao()
		val query = SqlQuery.acquire(0, "SELECT * FROM outcome_watch")
		val signal = CancellationSignal()
		a_2.X(dao.db, signal, DetectorTask(14, dao, query)) as List<OutcomeWatch>
	} catch (t: Throwable) {
		ErrorReporter.reportError(t, "outcome watch read failed", mapOf("where" to "OutcomeWatchStore"))
		emptyList()
	}
}
