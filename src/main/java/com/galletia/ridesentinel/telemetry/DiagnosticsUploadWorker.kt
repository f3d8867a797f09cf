/*
 * Flushes pending reports through ReportingSupervisor in the background. Any thrown error is
 * swallowed, so the work always ends as a success and is never retried.
 */
package com.galletia.ridesentinel.telemetry

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.Worker
import app.telemetry.ReportingSupervisor

class DiagnosticsUploadWorker(
  ctx: Context,
  params: WorkerParameters
) : Worker(ctx, params) {
  override fun doWork(): Result {
    runCatching { ReportingSupervisor.flushPending(applicationContext) }
    return Result.success()
  }
}
