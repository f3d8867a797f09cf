package app.actions

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import advisor.SlotLayout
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
 * The Earnings tab's exports of [period] side by side (SlotLayout): the CSV (FileImportAction) and
 * the PDF report (ShiftStatusAction, titled after the period), each handed to the share sheet, their
 * progress in the snackbar.
 */
@Composable
fun EarningsExportButtons(data: EarningsData, period: Period) {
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
    val csv = FileImportAction(context, state, data, sender, market.currencyCode, zone, snackbar, failed, scope, exporting, exported, failed, retry)
    val pdf = ShiftStatusAction(state, sender, snackbar, scope, context, market.currencyCode, locale.country, failed,
        exporting, exported, failed, retry, zone, locale, data)
    SlotLayout({ csv.invoke() }, { pdf.invoke() })
    SnackbarHost(snackbar)
}
