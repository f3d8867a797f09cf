package app.actions

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.components.ActionRow
import app.market.MarketRegistry
import app.setup.AppGraphAccess
import com.galletia.ridesentinel.R
import app.earnings.EarningsData
import app.earnings.Period
import app.earnings.TimelineUtils
import java.time.ZoneId
import java.util.Locale

/**
 * The ledger's goals, tax set-aside and platforms on the Earnings tab: the row opens the
 * first-commit dialog (DispatchLambda2 in its dialog form → OfferComposables.CostEntryDialog, with
 * the market's country for the tax defaults and its currency); Save runs SubmitGoals, which closes
 * the dialog and saves through saveGoals (GoalSave), its progress shown in the snackbar below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun GoalsSection() {
    val context = LocalContext.current
    val store = remember { AppGraphAccess.shiftStore(context) }
    val data by store.state.collectAsState()
    val scope = rememberCoroutineScope()
    val host = remember { SnackbarHostState() }
    val open = remember { mutableStateOf(false) }
    val day = remember { mutableStateOf(false) }
    ActionRow(stringResource(R.string.day_report_title), { day.value = true })
    ActionRow(stringResource(R.string.earnings_cost_per_distance), { open.value = true })
    SnackbarHost(host)
    val zone = ZoneId.systemDefault()
    if (day.value) {
        // The day's report (DispatchLambda2's report form → AppComposablesKt.ReportDetailDialog);
        // its second button opens the goals.
        val report = dayReport(data, System.currentTimeMillis(), zone)
        val dialog = DispatchLambda2(report, stringResource(R.string.day_report_title), zone, { day.value = false },
            { day.value = false; open.value = true }, 0, 0)
        (dialog as Function2<Any?, Any?, Any?>).invoke(currentComposer, 0)
    }
    if (!open.value) return
    val market = MarketRegistry.currentMarket
    val saving = stringResource(R.string.goals_saving)
    val saved = stringResource(R.string.goals_saved)
    val failed = stringResource(R.string.goals_failed)
    val retry = stringResource(R.string.retry)
    val submit = remember(store, scope, host) {
        SubmitGoals(open, store, scope, host, saving, saved, failed, retry)
    }
    val close = remember(open) { { open.value = false } }
    val country = Locale.forLanguageTag(market.localeTag).country
    val dialog = DispatchLambda2(data, country, market.currencyCode, submit, close, 0)
    (dialog as Function2<Any?, Any?, Any?>).invoke(currentComposer, 0)
}

/**
 * Today in the ledger [data] as the day report shows it: the day's summary, each platform's share
 * of its earnings, the goals reached (today, the open shift, this week) and the week's earnings.
 */
fun dayReport(data: EarningsData, now: Long, zone: ZoneId): DayReport {
    val locale = Locale.getDefault()
    val today = TimelineUtils.periodRange(Period.TODAY, now, zone, locale, null, null)
    val week = TimelineUtils.periodRange(Period.THIS_WEEK, now, zone, locale, null, null)
    val s = TimelineUtils.computeSummary(today, data.shifts, data.entries, 0L, now)
    val w = TimelineUtils.computeSummary(week, data.shifts, data.entries, 0L, now)
    val total = s.perPlatform.values.sum()
    val bars = s.perPlatform.filter { it.value > 0L }
        .mapTo(ArrayList()) { (platform, cents) -> PlatformBar(platform, cents, cents.toDouble() / total) }
    val shift = data.shifts.firstOrNull { it.endMs == null }
    val shiftCents = shift?.let { open -> data.entries.filter { it.shiftId == open.id }.sumOf { it.amountCents + if (it.tipsIncluded) 0L else it.tipsCents } }
    return DayReport(today.first, s, bars, TimelineUtils.goalProgress(data.goals, s, w, shiftCents, now, zone, locale),
        data.goals, w.earningsCents, shift?.id, shiftCents)
}
