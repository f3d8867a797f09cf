package app.actions

import app.earnings.EarningEntry
import app.earnings.Shift

/**
 * One shift with its worked time, distance, earnings and entries.
 */
data class ShiftRow(
    @JvmField
    val shift: Shift,
    val workedMs: Long,
    val km: Double?,
    val earningsCents: Long,
    val entries: List<EarningEntry>,
)
    : ScreenSnapshot
