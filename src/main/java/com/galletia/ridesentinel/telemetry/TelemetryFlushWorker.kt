/*
 * Uploads pending telemetry for the current ErrorReporter device session. A successful upload ends
 * the work, a false result or an exception retries, and repeated failure finally gives up.
 */
package com.galletia.ridesentinel.telemetry

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.decline.OfferMapper
import app.telemetry.ErrorReporter

class TelemetryFlushWorker(
  ctx: Context,
  params: WorkerParameters
) : Worker(ctx, params) {
  override fun doWork(): Result {
    val session = ErrorReporter.device ?: return Result.success()
    val ok =
      (
        try {
          val nowMs = session.clock.invoke().toLong()
          session.uploader.uploadPending(
            session.store,
            session.config,
            OfferMapper(8, nowMs),
          )
        } catch (t: Throwable) {
          kotlin.Result.failure(t)
        }
      ).getOrElse { false }

    return when {
      ok -> Result.success()
      // runAttemptCount counts earlier runs, so runs with counts 0, 1 and 2 retry and a failing
      // fourth run ends the work.
      runAttemptCount >= 3 -> Result.failure()
      else -> Result.retry()
    }
  }
}
