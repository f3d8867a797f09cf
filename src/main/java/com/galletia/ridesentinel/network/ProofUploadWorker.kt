package com.galletia.ridesentinel.network

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.account.AccountApiClient
import app.account.ApiError
import app.account.LoginPrefs
import app.account.OkResult
import app.account.UploadProofCoroutine
import app.account.VouchScreens
import app.ride.ApiEndpoints
import app.telemetry.TelemetryManager
import java.util.concurrent.TimeUnit

/**
 * Sends the stored proof-of-driving days ("rs_network_proof") for the signed-in account
 * ("rs_network_session"). Nothing to send, or no session, is a success; a server or network
 * failure is retried, a refusal is not.
 */
class ProofUploadWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val context = applicationContext
        val days = LoginPrefs.parseDays(context.getSharedPreferences("rs_network_proof", 0).getString("days", null))
        if (days.isEmpty()) return Result.success()
        val session = context.getSharedPreferences("rs_network_session", 0).getString("accountId", null)
            ?: return Result.success()
        val api = AccountApiClient(
            { ApiEndpoints.primaryApiUrl },
            { runCatching { TelemetryManager.fetchBearerToken() }.getOrNull() },
            VouchScreens.httpClient,
        )
        return when (val result = UploadProofCoroutine(api, session, LoginPrefs.toJsonArray(days)).execute()) {
            is OkResult -> Result.success()
            // Status 0 means no answer came.
            is ApiError -> if ((result.status == 0 || result.status >= 500) && runAttemptCount < 3) Result.retry() else Result.failure()
            else -> if (runAttemptCount < 3) Result.retry() else Result.failure()
        }
    }

    companion object {
        const val WORK_NAME = "rs_proof_upload"

        /** The daily upload while connected; KEEP leaves an existing schedule as it is. */
        fun schedule(context: Context) {
            val work = PeriodicWorkRequestBuilder<ProofUploadWorker>(1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, work)
        }
    }
}
