/*
 * Reads every row of the outcome_watch table through Room inside a coroutine; if anything fails,
 * it reports the error and returns an empty list instead.
 */
package app.ride

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.detect.DetectorTask
import app.telemetry.ErrorReporter
import com.galletia.ridesentinel.data.AppDb

internal class OutcomeWatchLoader(private val context: Context) {
	suspend fun load(): List<OutcomeWatchRow> = try {
		val dao = AppDb.get(context.applicationContext).outcomeWatchDao()
		val query = RoomSQLiteQuery.acquire("SELECT * FROM outcome_watch", 0)
		val signal = CancellationSignal()
		CoroutinesRoom.execute(dao.db, false, signal, DetectorTask(14, dao, query)) as List<OutcomeWatchRow>
	} catch (t: Throwable) {
		ErrorReporter.reportError(t, "outcome watch read failed", mapOf("where" to "OutcomeWatchStore"))
		// Callers cannot tell a failed read from an empty table, because both return an empty
		// list.
		emptyList()
	}
}
