package app.earnings.util

import app.earnings.EarningEntry
import app.earnings.Shift

/** Shared rules of the earnings exports. */
object CsvFormat {
    /**
     * The time an entry is reported under: the start of its shift when that shift is known,
     * else the entry's own time. All entries of one shift thus land on the shift's day.
     */
    fun effectiveTime(shiftsById: Map<String, Shift>, entry: EarningEntry): Long =
        entry.shiftId?.let { shiftsById[it] }?.startMs ?: entry.atMs
}
