/*
 * Sorts earnings by time. Mode 0 compares single entries by CsvFormat.effectiveTime under the
 * shift adjustments. Any other mode compares map entries whose values are entry lists, ordering
 * them by each list's earliest time.
 */
package app.earnings

import app.earnings.util.CsvFormat
import java.util.Comparator

class EarliestTimeComparator(
    val adjustments: Map<String, Shift>,
    val mode: Int
) : Comparator<Any?> {
    /**
     * Each operand must match the mode's expected type, otherwise the cast throws
     * ClassCastException.
     */
    override fun compare(o1: Any?, o2: Any?) = when (mode) {
        0 -> compareValues(
            CsvFormat.effectiveTime(
                adjustments,
                o1 as EarningEntry
            ), CsvFormat.effectiveTime(adjustments, o2 as EarningEntry)
        )

        else -> {
            // Earliest effective time within each group of entries
            val a = ((o1 as Map.Entry<*, *>).value as List<EarningEntry>).minOf {
                // A shiftId found in adjustments uses that shift's startMs; otherwise its atMs
                // counts. An empty list makes minOf throw.
                it.shiftId?.let { id ->
                    adjustments[id]?.startMs
                } ?: it.atMs
            }
            val b = ((o2 as Map.Entry<*, *>).value as List<EarningEntry>).minOf {
                it.shiftId?.let { id ->
                    adjustments[id]?.startMs
                } ?: it.atMs
            }
            compareValues(a, b)
        }
    }
}
