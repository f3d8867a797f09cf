package app.actions

import app.earnings.EarningEntry
import app.earnings.EntrySource
import app.earnings.GoalProgress
import app.earnings.Goals
import app.earnings.Period
import app.earnings.Shift
import app.earnings.Summary
import app.earnings.TaxSettings
import java.util.ArrayList
import java.util.TreeSet

/** UI state of the earnings screen. */
data class EarningsUiState(
    val period: Period,
    val range: LongRange,
    val summary: Summary,
    val platformBars: ArrayList<PlatformBar>,
    val goals: Goals,
    val goalTargets: GoalProgress,
    val todayEarningsCents: Long,
    val weekEarningsCents: Long,
    val tax: TaxSettings,
    val taxIsDefault: Boolean,
    val taxSetAsideCents: Long,
    val salesTaxIncludedCents: Long?,
    val openShift: OpenShiftState?,
    val shifts: ArrayList<Shift>,
    val dayEntries: List<EarningEntry>,
    val sources: TreeSet<EntrySource>,
)
    : CardData
