package com.galletia.ridesentinel.work

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.offer.OfferCaptureLog
import app.ride.ApiEndpoints
import app.ride.MapReportDao
import app.ride.MapReportEntity
import app.ride.MapReportQuery
import app.ride.MapReportUpdate
import app.ride.SettingsRepository
import com.galletia.ridesentinel.data.AppDb
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Uploads the map reports made since sharing was turned on: each pending report with a location
 * is posted to /api/intel/reports; an accepted one is marked uploaded, one the server refuses
 * (4xx) rejected. A failed connection or a server error leaves the rest for the next run.
 */
class MapReportUploadWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val settings = SettingsRepository(applicationContext).settings.first()
        // Nothing leaves the device unless reports are on and the driver agreed to share them.
        if (!settings.mapReportsEnabled || !settings.mapReportsShare) return@withContext Result.success()
        val dao = AppDb.get(applicationContext).mapReportDao()
        val pending = pendingSince(dao, settings.mapReportsShareSinceMs)
        if (pending.isEmpty()) return@withContext Result.success()

        val api = ApiEndpoints.buildFallbackApi()
        val installId = DeviceId.get(applicationContext)
        val uploaded = ArrayList<String>()
        val rejected = ArrayList<String>()
        var failed = false
        for (report in pending) {
            val code = runCatching { api.post("/api/intel/reports", body(report, installId), emptyMap()).code }.getOrDefault(0)
            when {
                code in 200..299 -> uploaded.add(report.id)
                // Refusals of the report itself; auth, timeout and rate limits are tried again.
                code in 400..499 && code !in RETRIED -> rejected.add(report.id)
                else -> { failed = true; break }
            }
        }
        if (uploaded.isNotEmpty()) CoroutinesRoom.execute(dao.database, true, MapReportUpdate(dao, uploaded, 0))
        if (rejected.isNotEmpty()) CoroutinesRoom.execute(dao.database, true, MapReportUpdate(dao, rejected, 1))
        OfferCaptureLog.log("map report upload: sent ${uploaded.size}, rejected ${rejected.size}${if (failed) ", rest later" else ""}")
        if (failed) Result.retry() else Result.success()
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

    companion object {
        const val WORK_NAME = "ridesentinel_map_reports"
        const val PERIODIC_NAME = "ridesentinel_map_reports_periodic"
        private const val BATCH = 50
        private val RETRIED = setOf(401, 403, 408, 429)

        private val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        /** An hourly run, so reports made offline leave once the device is connected. */
        fun schedule(context: Context) {
            val work = PeriodicWorkRequestBuilder<MapReportUploadWorker>(1, TimeUnit.HOURS).setConstraints(constraints).build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(PERIODIC_NAME, ExistingPeriodicWorkPolicy.KEEP, work)
        }

        /** One run now (replacing a waiting one). */
        fun runNow(context: Context) {
            val work = OneTimeWorkRequestBuilder<MapReportUploadWorker>().setConstraints(constraints).build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, work)
        }
    }
}
