package com.galletia.ridesentinel.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ride.LicenseChecker
import app.ride.LicenseManager

/**
 * The periodic licence check ("rs_license_verify", every 6 h while a key is stored; see
 * [LicenseManager.scheduleVerifyWorker]): re-verifies the stored key when it is due and
 * publishes the result. A failed check is retried by WorkManager.
 */
class LicenseVerifyWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = try {
        val state = LicenseChecker(applicationContext).fetchLicense()
        if (state != null) LicenseManager.adopt(state)
        LicenseManager.publish(applicationContext)
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }
}
