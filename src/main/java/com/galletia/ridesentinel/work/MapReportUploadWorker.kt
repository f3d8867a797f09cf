package com.galletia.ridesentinel.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.ride.MapReportUploader
import app.ride.SettingsRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Runs [MapReportUploader] for the reports made since sharing was turned on, only while map
 * reports are on and shared (both need the MAP_REPORTS licence feature).
 */
class MapReportUploadWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val settings = SettingsRepository(applicationContext).settings.first()
        if (!settings.mapReportsEnabled || !settings.mapReportsShare) return@withContext Result.success()
        val outcome = MapReportUploader.upload(applicationContext, settings.mapReportsShareSinceMs)
        if (outcome.complete) Result.success() else Result.retry()
    }

    companion object {
        const val WORK_NAME = "ridesentinel_map_reports"
        const val PERIODIC_NAME = "ridesentinel_map_reports_periodic"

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
