package app.earnings

import android.view.accessibility.AccessibilityNodeInfo
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Closes the open shift at [nowMs] and records the end odometer reading.
 * Returns the updated data together with the closed shift.
 */
class ShiftAction(
    private val store: ShiftStore,
    private val nowMs: Long,
    private val odometerKm: Double?,
) : (EarningsData) -> Pair<EarningsData, Shift> {
    override fun invoke(data: EarningsData): Pair<EarningsData, Shift> {
        val open = store.findOpenShift(data)
        // A stop during a pause settles that pause.
        val closed = open.copy(
            endMs = nowMs,
            odoEndKm = odometerKm,
            pauses = open.pauses.map { p -> if (p.endMs == null) p.copy(endMs = nowMs) else p },
        )
        return store.replaceShift(data, closed) to closed
    }
}

/**
 * Opens a new shift at [nowMs]; fails with "shift_open" while another shift is still open.
 * Returns the updated data together with the new shift.
 */
class ShiftStarter(
    private val nowMs: Long,
    private val odometerKm: Double?,
    private val store: ShiftStore,
) : (EarningsData) -> Pair<EarningsData, Shift> {
    override fun invoke(data: EarningsData): Pair<EarningsData, Shift> {
        // Any shift with no end counts as open, so this path never creates a second open shift.
        if (data.shifts.any { it.endMs == null }) throw IllegalStateException("shift_open")
        val shift = Shift(
            id = UUID.randomUUID().toString(),
            startMs = nowMs,
            endMs = null,
            pauses = emptyList(),
            odoStartKm = odometerKm,
            odoEndKm = null,
        )
        // Sorting by startMs keeps shifts chronological even if nowMs precedes an existing start;
        // ties keep insertion order.
        return data.copy(shifts = (data.shifts + shift).sortedBy { it.startMs }) to shift
    }
}

/**
 * Counts visited nodes and editable ones (editable or an EditText class).
 * Returns true once the scan should stop: 600 nodes visited or more than 300 ms since [startMs].
 */
class EditableNodeCounter(
    private val visited: Ref.IntRef,
    private val editable: Ref.IntRef,
    private val startMs: Long,
) : (AccessibilityNodeInfo) -> Boolean {
    override fun invoke(node: AccessibilityNodeInfo): Boolean {
        // Counters are shared refs, so totals accumulate across calls and the caller can read
        // them.
        visited.element++
        if (node.isEditable || node.className?.toString()?.contains("EditText") == true) {
            editable.element++
        }
        // The node is counted before the check, so the 600th node is included; the time limit uses
        // wall-clock time.
        return visited.element >= 600 || System.currentTimeMillis() - startMs > 300L
    }
}
