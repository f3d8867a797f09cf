package app.ride

import app.decline.BlockStatus
import app.decline.FeatureChange
import app.decline.FeatureFlags
import app.decline.FeatureStatus
import app.decline.Level
import app.decline.TimeWindow
import org.json.JSONArray as JsonArray
import org.json.JSONObject as JsonObject
import java.util.Locale

// The readiness monitor's state arithmetic: which feature was blocked, why and for how long, as
// ReadinessLog keeps and persists it. These functions sat in SettingsStore.kt (R8 had merged the
// static helpers of several files into one class); ReadinessLog calls applyStateUpdate as a
// top-level function of this package.

/**
 * Rebuilds StoredState from its three JSON parts. Unparsable JSON in any part yields an empty
 * list or a null open window, and the result is then trimmed relative to l.
 */
fun parseSnapshot(encoded: EncodedState, l: Long): StoredState {
    val changes = ArrayList<FeatureChange>()
    val changesArray = encoded.changesJson?.let { raw -> runCatching { JsonArray(raw) }.getOrNull() }
    if (changesArray != null) {
        for (i in 0 until changesArray.length()) {
            // Entries with an unknown feature, an unknown status, a non-positive time or an
            // unrecognised "r" are skipped one at a time.
            val o = changesArray.optJSONObject(i) ?: continue
            val feature = FeatureFlags.entries.find { it.key == o.optString("f", "") } ?: continue
            // Status is stored as the lower-cased enum name, for example "blocked".
            val status = BlockStatus.entries.find { it.name.lowercase(Locale.ROOT) == o.optString("s", "") } ?: continue
            val readiness = o.optLong("t", 0L).takeIf { it > 0L } ?: continue
            val reason = if (o.has("r")) {
                Level.entries.find { it.key == o.optString("r", "") } ?: continue
            } else null
            // A reason is present exactly when the feature is blocked.
            if ((status == BlockStatus.BLOCKED) == (reason != null)) {
                changes.add(FeatureChange(feature, status, reason, readiness))
            }
        }
    }
    val timeline = ArrayList<TimeWindow>()
    val timelineArray = encoded.timelineJson?.let { raw -> runCatching { JsonArray(raw) }.getOrNull() }
    if (timelineArray != null) {
        for (i in 0 until timelineArray.length()) {
            val a = timelineArray.opt(i) as? JsonArray ?: continue
            val start = (a.opt(0) as? Number)?.toLong() ?: 0L
            val end = (a.opt(1) as? Number)?.toLong() ?: 0L
            // Each window is [start, end, counts?]. Windows with a zero start or a
            // non-increasing range are dropped.
            if (start > 0L && end > start) {
                timeline.add(TimeWindow(start, end, parseCounts(a.opt(2) as? JsonArray)))
            }
        }
    }
    val open = encoded.openJson?.let { raw ->
        runCatching { JsonObject(raw) }.getOrNull()?.let { o ->
            val flush = o.optLong("of", 0L)
            val last = o.optLong("ol", 0L)
            // The open window needs a positive "of", and an "ol" no earlier than it. Otherwise
            // no window is open.
            if (flush > 0L && last >= flush) OpenWindow(flush, last, parseCounts(o.optJSONArray("b"))) else null
        }
    }
    return StoredState(applyDrop(l, changes), dropStale(l, timeline), open)
}

/**
 * Rows are [featureKey, levelKey, durationMs]. A later row for the same pair overwrites the
 * earlier one.
 */
fun parseCounts(a: JsonArray?): Map<FeatureFlags, Map<Level, Long>> {
    if (a == null) return emptyMap()
    val byFeature = HashMap<FeatureFlags, HashMap<Level, Long>>()
    for (i in 0 until a.length()) {
        val row = a.opt(i) as? JsonArray ?: continue
        val feature = FeatureFlags.entries.find { it.key == row.optString(0) } ?: continue
        val reason = Level.entries.find { it.key == row.optString(1) } ?: continue
        val durationMs = (row.opt(2) as? Number)?.toLong() ?: 0L
        // Zero, negative or missing durations are not kept.
        if (durationMs > 0L) byFeature.getOrPut(feature) { HashMap() }[reason] = durationMs
    }
    return byFeature
}

/**
 * Inverse of parseCounts. One row is written per feature and level pair.
 */
fun encodeCounts(byFeature: Map<FeatureFlags, Map<Level, Long>>): JsonArray = JsonArray().also { a ->
    for ((feature, reasons) in byFeature) {
        for ((reason, durationMs) in reasons) {
            a.put(JsonArray().also { row -> row.put(feature.key); row.put(reason.key); row.put(durationMs) })
        }
    }
}

/**
 * When a feature appears twice, the later entry in EntryOrder(4) order wins. The feature keeps
 * the map position of its first appearance.
 */
fun indexByKey(changes: List<FeatureChange>): LinkedHashMap<FeatureFlags, FeatureStatus> =
    changes.sortedWith(EntryOrder(4)).associateTo(LinkedHashMap()) {
        it.feature to FeatureStatus(it.feature, it.readiness, it.reason)
    }

/**
 * Sorts windows by start and joins overlapping ones, summing their per-feature counts.
 * Touching windows, where the next start equals the last end, stay separate.
 */
fun mergeOverlapping(list: ArrayList<TimeWindow>): ArrayList<TimeWindow> {
    val out = ArrayList<TimeWindow>(list.size)
    for (w in list.sortedBy { it.startMs }) {
        val last = out.lastOrNull()
        if (last != null && w.startMs < last.endMs) {
            val end = maxOf(last.endMs, w.endMs)
            val index = out.size - 1
            val lastCounts = last.counts
            val nextCounts = w.counts
            val merged = if (lastCounts == null && nextCounts == null) {
                null
            } else {
                val sums = HashMap<FeatureFlags, HashMap<Level, Long>>()
                for (counts in listOfNotNull(lastCounts, nextCounts)) {
                    for ((feature, reasons) in counts) {
                        for ((reason, durationMs) in reasons) {
                            val row = sums.getOrPut(feature) { HashMap() }
                            row[reason] = (row[reason] ?: 0L) + durationMs
                        }
                    }
                }
                sums
            }
            // Example: merged windows 0–60_000 and 30_000–90_000 give wallMs 90_000.
            val wallMs = end - last.startMs
            // Scale a feature's blocked time down so it never exceeds the merged window's length.
            val counts = merged?.mapValues { (_, reasons) ->
                val total = reasons.values.sum()
                // Example: wallMs 60_000 and a feature total of 90_000 scale each value by
                // 2/3, so 45_000 becomes 30_000.
                if (total > wallMs) reasons.mapValues { (_, v) -> v * wallMs / total } else reasons
            }
            out[index] = TimeWindow(last.startMs, end, counts)
            continue
        }
        out.add(w)
    }
    return out
}

/**
 * Advances the blocked-time state to time l. It closes a stale open window, adds elapsed
 * blocked time, records status changes, then opens or closes a window according to blocked. A
 * null blocked leaves the window as it is.
 */
fun applyStateUpdate(
    s: StoredState,
    current: Map<FeatureFlags, FeatureStatus>,
    list: ArrayList<FeatureStatus>,
    blocked: Boolean?,
    l: Long
): ApplyResult {
    var timeline = s.completedTimeline
    var open = s.open
    var closedNow = false
    // After more than 60 s without a write, the window is closed at its last write. The gap is
    // not counted as blocked time.
    if (open != null && l - open.lastWriteMs > 60_000L) {
        timeline = dropStale(l, timeline + TimeWindow(open.flushAtMs, open.lastWriteMs, open.counts))
        open = null
        closedNow = true
    }
    // The elapsed time since the last write is added to every feature currently blocked with a
    // reason. Example: lastWriteMs 10_000 and l 25_000 add 15_000 ms.
    if (open != null && l > open.lastWriteMs) {
        val delta = l - open.lastWriteMs
        var counts = open.counts
        for (entry in current.values) {
            val reason = entry.reason
            if (entry.readiness == BlockStatus.BLOCKED && reason != null) {
                val byFeature = counts[entry.feature] ?: emptyMap()
                val cur = byFeature[reason] ?: 0L
                counts = counts + (entry.feature to (byFeature + (reason to (cur + delta))))
            }
        }
        open = OpenWindow(open.flushAtMs, l, counts)
    }
    // Only statuses that differ from current are committed, and each is stamped with l.
    val changed = list.filter { current[it.feature] != it }
    val committedChanges = changed.map {
        FeatureChange(
            feature = it.feature,
            readiness = it.readiness,
            reason = it.reason,
            atMs = l
        )
    }
    val changes = if (committedChanges.isNotEmpty()) applyDrop(l, s.changes + committedChanges) else s.changes
    var openedNow = false
    // This can reopen at l right after a stale window was closed above.
    if (blocked == true && open == null) {
        open = OpenWindow(l, l, emptyMap())
        openedNow = true
    } else if (blocked == false && open != null) {
        // The end never moves back if l is earlier than the last write.
        val end = maxOf(open.lastWriteMs, l)
        timeline = dropStale(l, timeline + TimeWindow(open.flushAtMs, end, open.counts))
        open = null
        closedNow = true
    }
    return ApplyResult(
        state = StoredState(changes, timeline, open),
        committed = committedChanges,
        openedNow = openedNow,
        closedNow = closedNow
    )
}

// Keeps the newest change of every feature, then fills up to 200 entries with changes from the last week.
fun applyDrop(l: Long, list: List<FeatureChange>): ArrayList<FeatureChange> {
    val sorted = list.sortedWith(EntryOrder(6))
    val newestByFeature = HashMap<FeatureFlags, Int>()
    // Later indexes overwrite earlier ones, so each feature maps to its last position in the
    // sorted list.
    sorted.forEachIndexed { i, change -> newestByFeature[change.feature] = i }
    val alwaysKeep = newestByFeature.values.toHashSet()
    // 7 × 24 × 60 × 60_000 = 604_800_000 ms, which is one week.
    val floor = l - 7 * 24 * 60 * 60_000
    // With more than 200 features the budget is negative. Only the newest entry per feature is
    // then kept, and the total can exceed 200.
    val budget = 200 - alwaysKeep.size
    var remaining = budget
    val keep = BooleanArray(sorted.size)
    // Walking from the end gives the budget to the later entries. The output keeps the sorted
    // order.
    for (i in sorted.lastIndex downTo 0) {
        when {
            i in alwaysKeep -> keep[i] = true
            remaining > 0 && sorted[i].atMs >= floor -> { keep[i] = true; remaining-- }
        }
    }
    val out = ArrayList<FeatureChange>()
    for (i in sorted.indices) if (keep[i]) out.add(sorted[i])
    return out
}

/**
 * Drops empty windows and windows that ended more than a week before l. It then merges
 * overlaps and keeps the last 500 windows by start time.
 */
fun dropStale(l: Long, list: List<TimeWindow>): List<TimeWindow> {
    val valid = ArrayList<TimeWindow>()
    for (w in list) {
        val end = w.endMs
        if (end > w.startMs && end >= l - 7 * 24 * 60 * 60_000) valid.add(w)
    }
    return mergeOverlapping(valid).takeLast(500)
}
