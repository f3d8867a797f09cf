package app.offer

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import app.decline.CarWarmResult
import app.decline.SchedulerStatus
import app.decline.WarmScheduleSync
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the car's warm-up schedule in step with the settings ([WarmScheduleSync], one sync at a
 * time) and publishes the schedule's [status] for the Vehicle page.
 */
object WarmCarScheduler {
    private val state = MutableStateFlow(SchedulerStatus.IDLE)
    val status: StateFlow<SchedulerStatus> = state.asStateFlow()

    private val lock = Mutex()

    /** Syncs now: the Vehicle page on entry and after the link or the licence changed. */
    suspend fun reschedule(context: Context) {
        runSync(context)
    }

    /** Syncs now, from the background task. */
    suspend fun schedule(context: Context) {
        runSync(context)
    }

    /**
     * One sync under the lock. Afterwards [status] is UNSUPPORTED when the broker needs an update
     * for the schedule, IDLE when the car has no schedule from the app, else SCHEDULED unless the
     * phone may not post the start notification on time (exact alarms, battery optimisation); a
     * failed sync leaves it as it was.
     */
    suspend fun runSync(context: Context): CarWarmResult = lock.withLock {
        val store = WarmScheduleStore(context.applicationContext)
        val result = WarmScheduleSync.runSync(store)
        val print = store.prefs.prefs.getString("warm_schedule_sync", null).orEmpty()
        state.value = when {
            result == CarWarmResult.NEEDS_SERVER_UPDATE -> SchedulerStatus.UNSUPPORTED
            result == CarWarmResult.FAILED -> state.value
            print.isEmpty() || print == "deleted" -> SchedulerStatus.IDLE
            !canScheduleExact(context) -> SchedulerStatus.NEEDS_EXACT_ALARMS
            !ignoresBatteryOptimisation(context) -> SchedulerStatus.BATTERY_RESTRICTED
            else -> SchedulerStatus.SCHEDULED
        }
        result
    }

    /** Opens the system page that allows exact alarms for the app (Android 12 and later). */
    suspend fun requestExactAlarms(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        context.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the system's battery optimisation list, where the app can be exempted. */
    suspend fun requestBatteryExemption(context: Context) {
        context.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun canScheduleExact(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            context.getSystemService(AlarmManager::class.java)?.canScheduleExactAlarms() == true

    private fun ignoresBatteryOptimisation(context: Context): Boolean =
        context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName) == true
}
