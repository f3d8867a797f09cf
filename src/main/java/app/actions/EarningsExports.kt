package app.actions

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.earnings.CollectedRide
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.earnings.EarningsData
import app.earnings.Period
import app.earnings.TaxMath
import app.earnings.TaxSettings
import app.earnings.TimelineUtils
import app.market.MarketRegistry
import app.ui.OfferSender
import com.galletia.ridesentinel.R
import java.time.ZoneId
import java.util.Locale
import java.util.TreeSet

/** The earnings screen's state for [period] of the ledger [data] at [now] (what the export actions read). */
fun earningsUiState(data: EarningsData, period: Period, now: Long, zone: ZoneId): EarningsUiState {
    val locale = Locale.getDefault()
    val range = TimelineUtils.periodRange(period, now, zone, locale, null, null)
    val s = TimelineUtils.computeSummary(range, data.shifts, data.entries, 0L, now)
    val day = dayReport(data, now, zone)
    // No tax settings stored: the set-aside the ledger's codec defaults to, no sales tax (no included amount unless registered).
    val tax = data.tax ?: TaxSettings(25.0, false, 0.0, "")
    return EarningsUiState(period, range, s, day.platformBars, data.goals, day.goals, day.summary.earningsCents,
        day.weekEarningsCents, tax, data.tax == null, TaxMath.taxOnNet(s.earningsCents, tax), if (tax.salesTaxRegistered) TaxMath.taxIncludedIn(s.earningsCents, tax) else null,
        openShift(data, now), ArrayList(data.shifts), data.entries.filter { it.atMs in range }, data.entries.mapTo(TreeSet()) { it.source })
}

/**
 * The Earnings tab's period items, as the first commit's earnings list ends (ListScreenContent's
 * two CardSections): the period's collected [rides], newest first, whose verdict the driver gives
 * (ShiftRangeHeader → showDateRangeList → ScreenLambda kind 0 → SubmitShiftAction; [version] is
 * bumped on each, so the tab reads the rides again), then the exports side by side (ShiftListItem:
 * the CSV through FileImportAction and the PDF report through ShiftStatusAction, titled after the
 * period, handed to the share sheet), their progress in the snackbar.
 */
@Composable
fun EarningsExportButtons(data: EarningsData, period: Period, rides: List<CollectedRide>, version: MutableIntState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val sender = remember(context) { OfferSender(context) }
    val failed = stringResource(R.string.earnings_export_failed)
    val exporting = stringResource(R.string.report_exporting)
    val exported = stringResource(R.string.report_exported)
    val retry = stringResource(R.string.retry)
    val zone = ZoneId.systemDefault()
    val market = MarketRegistry.currentMarket
    val locale = Locale.forLanguageTag(market.localeTag)
    val state = earningsUiState(data, period, System.currentTimeMillis(), zone)
    val inRange = rides.filter { it.atMs in state.range }.sortedByDescending { it.atMs }
    val saving = stringResource(R.string.action_saving)
    val notSaved = stringResource(R.string.collected_rides_failed)
    val counted = stringResource(R.string.collected_rides_counted)
    val notCounted = stringResource(R.string.collected_rides_not_counted)
    val undo = stringResource(R.string.action_undo)
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 640.dp)) {
        if (inRange.isNotEmpty()) item {
            ShiftRangeHeader(inRange, market.currencyCode, zone, scope, saving, saving, notSaved, retry, sender, locale, counted, notCounted, undo, snackbar, version)
        }
        item {
            ShiftListItem(state, sender, snackbar, scope, context, exporting, exported, failed, retry, market.currencyCode, failed, locale.country, zone, locale, data)
        }
    }
    SnackbarHost(snackbar)
}
