/*
 * Holds one day's report figures: the day start in milliseconds, the summary, per-platform bars,
 * goal progress and targets, week earnings, and an optional shift id and earnings in cents.
 */
package app.actions

import app.earnings.GoalProgress
import app.earnings.Goals
import app.earnings.Summary
import app.actions.PlatformBar as SourceBarData

data class DayReport(
    val dayStartMs: Long,
    val summary: Summary,
    val platformBars: ArrayList<SourceBarData>,
    val goals: GoalProgress,
    val goalTargets: Goals,
    val weekEarningsCents: Long,
    val shiftId: String?,
    val shiftEarningsCents: Long?,
)
