/*
 * Builds a map report entity with a fresh random UUID, the current time, and the given type,
 * source and ride state. It adds a location only when a usable fix exists. It then runs
 * DetectorTask and DaoTask as two separate write transactions, in that order. The entity is
 * returned as built.
 */
package app.ride

import android.content.Context
import androidx.room.CoroutinesRoom
import app.dao.DaoTask
import app.decline.ActionCallback
import app.decline.ReportFix
import app.decline.ReportSource
import app.detect.DetectorTask
import com.galletia.ridesentinel.data.AppDb
import java.util.UUID
import kotlin.math.roundToLong

internal class ReadinessRecordWriter(
    private val type: ActionCallback,
    private val source: ReportSource,
    private val fix: ReportFix?,
    private val rideState: String,
    private val context: Context
) {
    suspend fun write(): MapReportEntity {
        val id = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        // A fix at 0,0 or older than 30 seconds is not recorded
        val recentFix = fix?.takeIf { !(it.lat == 0.0 && it.lng == 0.0) && now - it.timeMs <= 30000L }
        val a = MapReportEntity(
            id = id,
            type = type.key,
            source = source.key,
            atMs = now,
            lat = recentFix?.let { (it.lat * 10000.0).roundToLong() / 10000.0 },
            lng = recentFix?.let { (it.lng * 10000.0).roundToLong() / 10000.0 },
            accuracyM = recentFix?.accuracyM,
            speedMps = recentFix?.speedMps,
            bearingDeg = recentFix?.bearingDeg,
            rideState = rideState,
            null,
            false,
            false
        )
        val db = AppDb.getInstance(context).mapReportDao()
        // Each call is its own transaction, so the second one runs only after the first has
        // finished.
        CoroutinesRoom.execute(db.database, true, DetectorTask(6, db, a))
        CoroutinesRoom.execute(db.database, true, DaoTask(db, 3))
        return a
    }
}
