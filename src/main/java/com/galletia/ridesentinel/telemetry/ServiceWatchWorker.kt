package com.galletia.ridesentinel.telemetry

import android.content.ComponentName
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.delay
import app.telemetry.AccessibilityState
import app.telemetry.ErrorReporter
import app.telemetry.FailsafeReporter
import app.telemetry.FailsafeUtils

/**
 * Checks that the offer reader service is bound. If it is not, reports it and asks for a rebind;
 * otherwise clears the stopped notice.
 */
class ServiceWatchWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
  override suspend fun doWork(): Result {
    try {
      val ctx = applicationContext
      // With no reader target there is nothing to watch, and the run ends as a success.
      val cn = (FailsafeReporter.serviceTarget ?: return Result.success()).first as ComponentName
      if (FailsafeUtils.getAccessibilityState(ctx, cn) != AccessibilityState.STOPPED) {
        runCatching { NotificationManagerCompat.from(ctx).cancel(4721) }
        ctx.getSharedPreferences("ridesentinel_failsafe", Context.MODE_PRIVATE)
          .edit().remove("stopped_notice_at").apply()
        return Result.success()
      }
      // Give a bind that is still in progress time to finish before checking again.
      delay(20_000)

      // This reading only feeds the breadcrumb; the branch below takes its own fresh reading.
      val bindStatus = FailsafeUtils.getAccessibilityState(ctx, cn)
      // Only letters, digits and "._-" are kept, capped at 80 characters; an empty result is
      // logged as "?".
      FailsafeReporter.writeLog("failsafe: reader watch ${bindStatus.name.filter { it.isLetterOrDigit() || it in "._-" }.take(80).ifEmpty { "?" }}")

      if (FailsafeUtils.getAccessibilityState(ctx, cn) == AccessibilityState.STOPPED) {
        ErrorReporter.report(
          mapOf("failsafe" to "service-watch"),
          "offer reader switched on but not bound by Android",
        )
        FailsafeUtils.requestRebind(ctx)
      } else {
        // Clear this stale notice once things are back to normal.
        runCatching { NotificationManagerCompat.from(ctx).cancel(4721) }
        ctx.getSharedPreferences("ridesentinel_failsafe", Context.MODE_PRIVATE)
          .edit().remove("stopped_notice_at").apply()
      }
    } catch (t: Throwable) {
      // Failures are logged, but the run still reports success, so WorkManager does not retry it.
      FailsafeReporter.reportFailure("ServiceWatchWorker", t)
    }
    return Result.success()
  }
}
