package app.offer

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.ride.HealthComponent
import app.ride.HealthMonitor
import app.telemetry.AccessibilityState
import app.telemetry.FailsafeReporter
import app.telemetry.FailsafeUtils
import app.telemetry.showNotification
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.telemetry.ServiceWatchWorker
import java.util.concurrent.TimeUnit

/**
 * Heartbeat check of the offer reader. When the reader is switched on but Android does not bind
 * it, the stopped notice (4721) goes up once and [ServiceWatchWorker] is enqueued to check again
 * and ask for a rebind; the worker clears the notice once the reader is bound.
 */
object ServiceWatchdog {
    const val WATCH_WORK = "ridesentinel-service-watch"
    const val STOPPED_NOTICE_ID = 4721

    fun checkFeatures(context: Context, nowMs: Long) {
        val target = FailsafeReporter.serviceTarget?.first ?: return
        val prefs = context.getSharedPreferences("ridesentinel_failsafe", Context.MODE_PRIVATE)
        when (FailsafeUtils.getAccessibilityState(context, target)) {
            AccessibilityState.RUNNING ->
                HealthMonitor.markHealthy(context, HealthComponent.READER, "bound")
            AccessibilityState.OFF ->
                HealthMonitor.markDegraded(context, HealthComponent.READER, "switched off")
            AccessibilityState.STOPPED -> {
                HealthMonitor.markDegraded(context, HealthComponent.READER, "switched on but not bound")
                // One notice per stopped period; the worker removes the stamp when it recovers.
                if (!prefs.contains("stopped_notice_at")) {
                    prefs.edit().putLong("stopped_notice_at", nowMs).apply()
                    FailsafeUtils.showNotification(
                        context, STOPPED_NOTICE_ID, R.string.reader_stopped_title, R.string.reader_stopped_body,
                        Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
                val watch = OneTimeWorkRequestBuilder<ServiceWatchWorker>()
                    .setInitialDelay(30, TimeUnit.SECONDS)
                    .build()
                WorkManager.getInstance(context).enqueueUniqueWork(WATCH_WORK, ExistingWorkPolicy.KEEP, watch)
            }
        }
    }
}
