/*
 * Decides at each start whether the app runs in safe mode, based on how closely recent fatal exits
 * followed one another. On Android 11 and later the crash times come from the system's process
 * exit history; on older versions, or when that lookup fails, they come from a comma-separated
 * list that `pruneFatalTimes` keeps in preferences. Exits recorded before the current version
 * marker are ignored. The computed end time is published through `safeModeUntilRef`, and
 * `isSafeModeActive` compares it with the clock. A warning, breadcrumb and notification accompany
 * the first start within each new safe-mode window.
 */
package app.telemetry

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.os.Build
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val FILE = "ridesentinel_failsafe"
private const val K_FATAL = "fatal_times"
private const val K_VER = "version_code"
private const val K_NOTICED = "noticed_until"
private const val K_IGNORE = "ignore_before"

/**
 * Only crashes, native crashes and ANRs count as fatal; low-memory kills are reported in the
 * summary but never trigger safe mode.
 */
private val CRASH = setOf(
    ApplicationExitInfo.REASON_CRASH,
    ApplicationExitInfo.REASON_CRASH_NATIVE,
    ApplicationExitInfo.REASON_ANR
)

/**
 * Turns on a temporary safe mode when fatal exits follow each other closely.
 */
object SafeModeGuard {
    // Epoch milliseconds at which safe mode ends; 0 means it is off.
    private val safeModeUntil = MutableStateFlow(0L)
    val safeModeUntilRef: StateFlow<Long> = safeModeUntil.asStateFlow()

    fun checkAtStart(app: RideSentinelApp) {
        val prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // With no config, no version is compared and the stored ignore marker is used unchanged.
        val appVersion = if (TelemetryManager.config != null) 102 else null

        // Exits recorded before an update are not counted against the new version.
        var ignoreBefore = prefs.getLong(K_IGNORE, 0L)
        // A missing stored version reads as -1, so the first check always records the version and
        // ignores all earlier exits.
        if (appVersion != null && prefs.getInt(K_VER, -1) != appVersion) {
            prefs.edit().putInt(K_VER, appVersion).putLong(K_IGNORE, now).apply()
            ignoreBefore = now
        }

        val exits: List<ApplicationExitInfo>? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) null
        else
            (app.getSystemService(ActivityManager::class.java)?.let {
                // pid 0 and maxNum 0 ask the system for every recorded exit of this package; a
                // thrown error becomes null and selects the stored-list fallback.
                runCatching { it.getHistoricalProcessExitReasons(app.packageName, 0, 0) }
            }?.getOrNull())

        val timestamps: List<Long>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && exits != null) {
            timestamps = exits
                .filter { it.reason in CRASH }
                .map {it.timestamp}
        }
        else {
            timestamps = parseFatalTimes(prefs.getString(K_FATAL, null))
        }

        // Two fatal exits within ten minutes keep safe mode on for an hour after the later one.
        val recent = timestamps.filter { it > ignoreBefore && it <= now }
        val sorted = recent.sorted()
        var until = 0L
        // Sorted times make adjacent pairs enough. Exits at 10:00 and 10:08 are 8 min apart, so
        // `until` becomes 11:08; at 10:30 safe mode is on, at 11:10 the check below resets it to
        // 0.
        for (i in 1 until sorted.size) {
            if (sorted[i] - sorted[i - 1] <= 10 * 60_000L)
                until = maxOf(until, sorted[i] + 60 * 60_000L)
        }
        if (until <= now) until = 0L
        safeModeUntil.value = until

        exits?.let { runCatching { FailsafeReporter.writeLog(summarizeExits(now, it)) } }
        // Remaining minutes round up, so 61 seconds left is logged as 2 min.
        FailsafeReporter.writeLog(if (until > 0L) "failsafe: safe mode on, ${((until - now).coerceAtLeast(0L) + 59_999L) / 60_000L} min left" else "failsafe: safe mode off at start")

        if (until > 0L) {
            ErrorReporter.addBreadcrumb("started in safe mode until $until")
            // `until` minus one hour is the later crash of the pair. A notice is shown only if
            // that crash came after the previously noticed window ended, so restarts or extensions
            // inside one window do not repeat it.
            val firstNoticeOfWindow = prefs.getLong(K_NOTICED, 0L) < until - 60 * 60_000L
            prefs.edit().putLong(K_NOTICED, until).apply()
            if (firstNoticeOfWindow) {
                ErrorReporter.reportWarning(mapOf("failsafe" to "safe-mode"),"started in safe mode after repeated crashes")
                FailsafeReporter.hub?.let {
                    FailsafeUtils.showNotification(app, 4722, R.string.notif_safe_mode_title, R.string.notif_safe_mode_body, it.second as Intent)
                }
            }
        }
    }

    // The end time is not recomputed here; once the clock passes it, this returns false.
    fun isSafeModeActive(): Boolean =
        System.currentTimeMillis() < safeModeUntil.value


    // Null gives an empty list, and blank or malformed pieces are skipped, so "1, x,3" yields [1,
    // 3].
    fun parseFatalTimes (s: String?) =
        s?.split(',')
            ?.mapNotNull { it.trim().toLongOrNull() }
            .orEmpty()

    fun summarizeExits(now: Long, exits: List<ApplicationExitInfo>): String {
        // Keeps exits from the last 24 hours, bounds inclusive; timestamps later than `now` give a
        // negative difference and drop out.
        val daysAgo = exits.filter {
            val diffMs = now - it.timestamp
            diffMs in 0..86_400_000
        }
        val slots = setOf(
            ApplicationExitInfo.REASON_ANR,
            ApplicationExitInfo.REASON_CRASH,
            ApplicationExitInfo.REASON_CRASH_NATIVE,
            ApplicationExitInfo.REASON_LOW_MEMORY)

        return "failsafe: exits in 24 h anr=${countWithReason(ApplicationExitInfo.REASON_ANR, daysAgo)}" +
                " crash=${countWithReason(ApplicationExitInfo.REASON_CRASH, daysAgo)}" +
                " native=${countWithReason(ApplicationExitInfo.REASON_CRASH_NATIVE, daysAgo)}" +
                " lowMemory=${countWithReason(ApplicationExitInfo.REASON_LOW_MEMORY, daysAgo)}" +
                " other=${daysAgo.count{it.reason !in slots}}"
    }

    fun countWithReason(reason: Int, exits: List<ApplicationExitInfo>): Int =
        exits.count { it.reason == reason }

    fun pruneFatalTimes(ctx: Application){
        val prefs = ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        val times = parseFatalTimes(prefs.getString(K_FATAL, null)) + System.currentTimeMillis()
        // Appends the current time, keeps only the five newest entries, and writes synchronously
        // with commit rather than apply.
        prefs.edit().putString(K_FATAL, times.takeLast(5).joinToString(",")).commit()
    }
}
