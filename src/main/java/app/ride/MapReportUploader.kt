package app.ride

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.offer.OfferCaptureLog
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.work.DeviceId
import org.json.JSONObject

/**
 * The map-report upload routine: each pending report (not uploaded, not rejected, made since
 * [upload]'s start time, with a location) is posted to /api/intel/reports. An accepted report is
 * marked uploaded, one the server refuses (4xx) rejected; a failed connection or a server error
 * stops the run and leaves the rest for the next one.
 */
object MapReportUploader {
    /** What one run did; [complete] is false when reports were left for a later run. */
    data class Outcome(val uploaded: List<String>, val rejected: List<String>, val complete: Boolean)

    private const val BATCH = 50
    private val RETRIED = setOf(401, 403, 408, 429)

    suspend fun upload(context: Context, sinceMs: Long): Outcome {
        val dao = AppDb.get(context).mapReportDao()
        val pending = pendingSince(dao, sinceMs)
        if (pending.isEmpty()) return Outcome(emptyList(), emptyList(), true)

        val api = ApiEndpoints.buildFallbackApi()
        val installId = DeviceId.get(context)
        val uploaded = ArrayList<String>()
        val rejected = ArrayList<String>()
        var complete = pending.size < BATCH
        for (report in pending) {
            val code = runCatching { api.post("/api/intel/reports", body(report, installId), emptyMap()).code }.getOrDefault(0)
            when {
                code in 200..299 -> uploaded.add(report.id)
                // Refusals of the report itself; auth, timeout and rate limits are tried again.
                code in 400..499 && code !in RETRIED -> rejected.add(report.id)
                else -> {
                    complete = false
                    break
                }
            }
        }
        if (uploaded.isNotEmpty()) CoroutinesRoom.execute(dao.database, true, MapReportUpdate(dao, uploaded, 0))
        if (rejected.isNotEmpty()) CoroutinesRoom.execute(dao.database, true, MapReportUpdate(dao, rejected, 1))
        OfferCaptureLog.log("map report upload: sent ${uploaded.size}, rejected ${rejected.size}${if (complete) "" else ", rest later"}")
        return Outcome(uploaded, rejected, complete)
    }

    private suspend fun pendingSince(dao: MapReportDao, sinceMs: Long): List<MapReportEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM map_reports WHERE uploaded = 0 AND rejected = 0 AND atMs >= ? AND lat IS NOT NULL AND lng IS NOT NULL ORDER BY atMs LIMIT ?",
            2,
        )
        query.bindLong(1, sinceMs)
        query.bindLong(2, BATCH.toLong())
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(dao.database, false, CancellationSignal(), MapReportQuery(dao, query, 2)) as List<MapReportEntity>
    }

    private fun body(report: MapReportEntity, installId: String): JSONObject = JSONObject()
        .put("id", report.id)
        .put("type", report.type)
        .put("source", report.source)
        .put("lat", report.lat)
        .put("lng", report.lng)
        .put("atMs", report.atMs)
        .put("rideState", report.rideState)
        .put("installId", installId)
}
