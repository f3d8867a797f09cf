package app.ride

import android.content.Context
import app.telemetry.FailsafeReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.decline.FeatureChange
import app.decline.FeatureFlags
import app.decline.FeatureStatus
import app.decline.TimeWindow
import java.util.Locale

/**
 * Change log of the readiness monitor. [applyStateUpdate] computes each update;
 * this object keeps the current state and the latest status per feature, and
 * persists changes, closed windows and the open window as throttled patches.
 */
object ReadinessLog {
    private const val CHANGES_PERSIST_INTERVAL_MS = 30_000L
    private const val OPEN_PERSIST_INTERVAL_MS = 60_000L

    /** A pending write. [changes] holds the changes, [windows] the closed windows and
     *  [open] the open window, each as JSON or null when that part is not written;
     *  [clearOpen] asks to drop the stored open window. */
    data class Patch(
        val changes: String?,
        val windows: String?,
        val open: String?,
        val clearOpen: Boolean,
    )

    private var changesDirty = false
    private var windowsDirty = false
    private var openDirty = false
    private var lastChangesPersistMs = 0L
    private var lastOpenPersistMs = 0L

    /**
     * One thread at a time, so patches are written one after another and never concurrently. The
     * supervisor job keeps one failed write from cancelling later ones.
     */
    @JvmField internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO.limitedParallelism(1) + FailsafeReporter("ReadinessLog")
    )

    private val lock = Any()

    /**
     * Volatile because allWindows and buildPatch read the state without taking the lock.
     */
    @Volatile
    @JvmField internal var state = StoredState(emptyList(), emptyList(), null)

    private val _statuses = MutableStateFlow<Map<FeatureFlags, FeatureStatus>>(emptyMap())
    val statuses: StateFlow<Map<FeatureFlags, FeatureStatus>> = _statuses

    fun record(context: Context, readings: ArrayList<FeatureStatus>, active: Boolean) {
        // The state, statuses, dirty marks and persist stamps all change together under this lock.
        // Two overlapping readings would otherwise start from the same old state.
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val update = applyStateUpdate(state, _statuses.value, readings, active, now)
            state = update.state
            if (update.committed.isNotEmpty()) {
                val current = _statuses.value
                val changed = update.committed.associate { change ->
                    change.feature to FeatureStatus(change.feature, change.readiness, change.reason)
                }
                // Merged rather than replaced, so features absent from this update keep their last
                // status.
                _statuses.value = current + changed
                changesDirty = true
            }
            val windowClosed = update.closedNow
            if (windowClosed) {
                windowsDirty = true
            }
            // An open window is marked even when unchanged, so its growing end is saved at most
            // once per minute.
            if (windowClosed || update.openedNow || update.state.open != null) {
                openDirty = true
            }
            // Forced when a window closes or the open window changes, so these are never held back
            // by the throttle.
            val patch = buildPatch(now, windowClosed || update.openedNow)
            if (patch != null) {
                // The application context avoids holding a short-lived context for the background
                // write.
                val app = context.applicationContext
                scope.launch { PersistStateJob(patch, app).run() }
            }
        }
    }

    /** Stored timestamp under [key], or null when missing, unreadable or not positive. */
    fun readStamp(context: Context, key: String): Long? {
        val stored = runCatching {
            context.applicationContext.getSharedPreferences("rs_readiness_log", Context.MODE_PRIVATE)
                .getLong(key, 0L)
        }.getOrDefault(0L)
        // Zero is also the read default, so a stored zero counts as missing.
        return if (stored <= 0L) null else stored
    }

    /** Collects the dirty parts that are due (changes and the open window are
     *  throttled unless [force]) and clears their marks; null when nothing is due. */
    fun buildPatch(now: Long, force: Boolean): Patch? {
        val current = state
        // Example: last persisted at 15_000 and now 40_000 means 25 s have passed, so nothing is
        // written yet. At 45_000 the changes are due.
        val flushChanges = changesDirty && (force || now - lastChangesPersistMs >= CHANGES_PERSIST_INTERVAL_MS)
        // Closed windows are never throttled.
        val flushWindows = windowsDirty
        val flushOpen = openDirty && (force || now - lastOpenPersistMs >= OPEN_PERSIST_INTERVAL_MS)
        if (!flushChanges && !flushWindows && !flushOpen) {
            return null
        }
        if (flushChanges) {
            changesDirty = false
            lastChangesPersistMs = now
        }
        if (flushWindows) {
            windowsDirty = false
        }
        if (flushOpen) {
            openDirty = false
            lastOpenPersistMs = now
        }
        val pages = if (flushChanges) changesJson(current.changes) else null
        val events = if (flushWindows) windowsJson(current.windows) else null
        var offer: String? = null
        if (flushOpen) {
            val open = current.open
            if (open != null) {
                val entry = JSONObject()
                entry.put("of", open.flushAtMs)
                entry.put("ol", open.lastWriteMs)
                entry.put("b", encodeCounts(open.counts))
                offer = entry.toString()
            }
        }
        // The stored open window is dropped only when the open part is flushed and no window is
        // open.
        val clearOffer = flushOpen && current.open == null
        return Patch(pages, events, offer, clearOffer)
    }

    /** Closed windows plus the open one, when it already spans some time. */
    @JvmStatic
    fun allWindows(): List<TimeWindow> {
        val s = state
        val windows = s.windows
        val open = s.open
        if (open != null) {
            val lastMs = open.lastWriteMs
            val startMs = open.flushAtMs
            // An open window with no span yet is left out.
            if (lastMs > startMs) {
                return normalizeWindows(windows + TimeWindow(startMs, lastMs, open.counts))
            }
        }
        return windows
    }

    /** Windows sorted by start with overlaps joined, as the stored timeline keeps them. */
    private fun normalizeWindows(windows: List<TimeWindow>): List<TimeWindow> = mergeOverlapping(ArrayList(windows))

    /**
     * Restores what earlier runs stored: the changes and the open window ("rs_readiness_log")
     * and the closed windows ("rs_readiness_windows"); the latest status of each feature follows
     * from the changes.
     */
    fun restore(context: Context) {
        val app = context.applicationContext
        val log = app.getSharedPreferences("rs_readiness_log", Context.MODE_PRIVATE)
        val timeline = app.getSharedPreferences("rs_readiness_windows", Context.MODE_PRIVATE)
        val encoded = EncodedState(log.getString("changes", null), timeline.getString("windows", null), log.getString("open", null))
        synchronized(lock) {
            state = parseSnapshot(encoded, System.currentTimeMillis())
            _statuses.value = indexByKey(state.changes)
        }
    }

    private fun changesJson(changes: List<FeatureChange>): String {
        val array = JSONArray()
        for (change in changes) {
            val entry = JSONObject()
            entry.put("f", change.feature.key)
            entry.put("s", change.readiness.name.lowercase(Locale.ROOT))
            entry.put("t", change.atMs)
            val reason = change.reason
            if (reason != null) {
                entry.put("r", reason.key)
            }
            array.put(entry)
        }
        return array.toString()
    }

    private fun windowsJson(windows: List<TimeWindow>): String {
        val array = JSONArray()
        for (window in windows) {
            val entry = JSONArray()
            entry.put(window.startMs)
            entry.put(window.endMs)
            // Null counts are written as an empty object, so every row has three entries.
            entry.put(encodeCounts(window.counts ?: emptyMap()))
            array.put(entry)
        }
        return array.toString()
    }
}
