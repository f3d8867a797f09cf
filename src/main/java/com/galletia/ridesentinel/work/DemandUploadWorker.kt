package com.galletia.ridesentinel.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker.Result
import app.ride.ReportRedactor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads the locally collected offer demand data. Runs on the IO dispatcher and
 * only with a network connection.
 */
class DemandUploadWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val deviceId = DeviceId.get(applicationContext)
        val rows = uploadDemand(applicationContext, deviceId)

        val summary = if (rows <= 0) "no rows"
            else "pushed $rows rows sb=${Plausibility.supabaseBaseUrl != null && Plausibility.supabaseAnonKey != null}"
        ReportRedactor.saveReport(applicationContext, "demand", "DemandUploadWorker",
            summary, if (rows <= 0) "no-rows" else "ok")

        // Success is returned even with zero rows, so WorkManager never retries.
        Result.success()
    }

    companion object {
        // Work only runs while the device is connected.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        const val WORK_NAME = "ridesentinel_demand_share"

        /** Plans one upload run of the queue, as unique work under [WORK_NAME]. */
        fun enqueue(context: Context, policy: ExistingWorkPolicy) {
            val work = OneTimeWorkRequestBuilder<DemandUploadWorker>()
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, policy, work)
        }
    }
}
