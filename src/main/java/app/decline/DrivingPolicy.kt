package app.decline

import app.offer.OfferContent
import app.ride.Thresholds
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

/** Wording rules for what the car's range means for an offer. */
object DrivingPolicy {

    /**
     * The range alert as one line: RED and TIGHT name what is left and what the offer needs,
     * formatted by [formatKm]; STALE names how old the reading is.
     */
    fun formatAlertText(alert: Alert, words: Words, formatKm: (Double) -> String): String {
        val pattern = when (alert.level) {
            BadgeColor.RED -> words.notEnough
            BadgeColor.TIGHT -> words.tight
            BadgeColor.STALE -> words.unknown
        }
        val args: Array<Any?> = when (alert.level) {
            BadgeColor.STALE -> arrayOf(alert.ageMin.coerceIn(0L, 9999L).toString())
            else -> arrayOf(formatKm(alert.remainingKm), formatKm(alert.needKm))
        }
        // A pattern that does not take the arguments is shown as written.
        return runCatching { String.format(Locale.ROOT, pattern, *args) }.getOrDefault(pattern)
    }

    /**
     * The auto-decline status line for the settings [t]: off in the settings, unknown while the
     * offer reader is not [running] (or not [active]), then the arm state [arm] (not armed, ended),
     * held-back taps (dry run, observe only), the [latest] verdict once an offer was seen
     * ([hasStarted]), else ready.
     */
    fun offerStatus(
        t: Thresholds,
        active: Boolean,
        latest: StateFlow<OfferContent?>,
        running: Boolean,
        hasStarted: Boolean,
        arm: ArmState,
    ): DeclineStatus {
        if (!t.enabled) return OffState
        if (!active || !running) return UnknownState
        if (arm is NotArmed) return arm
        if (arm is Ended) return EndedState
        if (t.dryRun || t.actionObserveOnly) return SkipState
        val verdict = latest.value
        return if (hasStarted && verdict != null) VerdictState(verdict) else ReadyState
    }

    /**
     * Readiness of each feature for one reading [i]: the licence; the advisor (licence, waits
     * while an offer is on screen); backups (only with auto-upload on; wait while an offer is on
     * screen); the report cone (only with map reports on; licence, then permissions and overlay).
     */
    fun featureStates(i: FeatureStatesInput): List<FeatureStatus> {
        fun status(feature: FeatureFlags, reason: Level?) =
            FeatureStatus(feature, if (reason == null) BlockStatus.READY else BlockStatus.BLOCKED, reason)
        val licence = if (i.licenceActive) null else Level.LICENCE_INACTIVE
        val out = ArrayList<FeatureStatus>(4)
        out.add(status(FeatureFlags.LICENCE, licence))
        out.add(status(FeatureFlags.ADVISOR, licence ?: if (i.offerOnScreen) Level.OFFER_ON_SCREEN else null))
        if (i.backupAutoUpload) {
            out.add(status(FeatureFlags.BACKUP, if (i.offerOnScreen) Level.OFFER_ON_SCREEN else null))
        }
        if (i.mapReportsEnabled) {
            val permission = if (i.permissionsOk && i.overlayGranted) null else Level.PERMISSION_MISSING
            out.add(status(FeatureFlags.REPORT_CONE, licence ?: permission))
        }
        return out
    }

    /**
     * Waits until [ready] says yes, checking every 100 ms ([pause] suspends between checks);
     * [timedOut], given the ms waited so far, ends the wait early. True once ready.
     */
    suspend fun waitUntil(ready: () -> Boolean, pause: suspend (Long) -> Unit, timedOut: (Long) -> Boolean): Boolean {
        val startedMs = android.os.SystemClock.elapsedRealtime()
        while (!ready()) {
            if (timedOut(android.os.SystemClock.elapsedRealtime() - startedMs)) return false
            pause(100L)
        }
        return true
    }
    /**
     * The readiness windows the coverage map reads: the timeline as the log keeps it
     * ([app.ride.dropStale]: the last week, at most 500 windows, overlaps joined).
     */
    @JvmStatic
    fun latestWindows(windows: List<TimeWindow>): List<TimeWindow> =
        app.ride.dropStale(System.currentTimeMillis(), windows)

    /**
     * Each feature blocked inside the [windows] that start at or after [startedMillis]: its blocked
     * share of those windows' time (at most 1) and the reason that blocked it longest.
     */
    @JvmStatic
    fun computeWindowCoverage(startedMillis: Long, windows: List<TimeWindow>): List<Degraded> {
        val counted = windows.filter { it.startMs >= startedMillis && it.endMs > it.startMs }
        val spanMs = counted.sumOf { it.endMs - it.startMs }
        if (spanMs <= 0L) return emptyList()
        val byFeature = LinkedHashMap<FeatureFlags, HashMap<Level, Long>>()
        for (window in counted) {
            for ((feature, reasons) in window.counts ?: continue) {
                val row = byFeature.getOrPut(feature) { HashMap() }
                for ((reason, ms) in reasons) row[reason] = (row[reason] ?: 0L) + ms
            }
        }
        return byFeature.map { (feature, reasons) ->
            Degraded(feature, minOf(1.0, reasons.values.sum().toDouble() / spanMs), reasons.maxByOrNull { it.value }?.key)
        }
    }
}
