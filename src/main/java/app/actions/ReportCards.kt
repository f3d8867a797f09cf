package app.actions

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SnackbarHost
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.earnings.Period
import app.earnings.Shift
import app.earnings.TimelineUtils
import app.market.MarketRegistry
import app.ui.StateFlags
import com.galletia.ridesentinel.R
import io.sentry.config.a_2
import app.earnings.EarningsData
import app.earnings.GoalProgress
import app.earnings.Goals
import app.earnings.ShiftCloser
import app.earnings.ShiftStore
import app.ui.OfferSender
import java.time.ZoneId
import java.util.Locale
import kotlin.coroutines.Continuation

/**
 * The earnings screen's state ([EarningsUiState] implements it) under the name R8 gave it in the
 * report cards (SectionContentRenderer, DeclineListItem, CompositeLambda, FileImportAction).
 */
sealed interface CardData

/** The same state as the export actions of ShiftListItem and ShiftStatusAction name it. */
typealias BillingPeriod = EarningsUiState

/** A shift row ([ShiftRow] implements it) as DispatchLambda's restart of showDayDetails names it. */
sealed interface ScreenSnapshot

/** The state behind a [CardData]. */
val CardData.uiState: EarningsUiState get() = this as EarningsUiState

/** The day's platform shares (SectionContentRenderer kinds 0 and 1: a_2.q). */
val CardData.extra: ArrayList<PlatformBar> get() = uiState.platformBars

/** The goals reached (SectionContentRenderer kinds 2 and 3: a_2.i), with the goals, the open shift and today's and the week's earnings. */
val CardData.earnings: GoalProgress get() = uiState.goalTargets
val CardData.earningsInfo: Goals get() = uiState.goals
val CardData.lastShift: OpenShiftState? get() = uiState.openShift
val CardData.earningsOptions: Long get() = uiState.todayEarningsCents
val CardData.earningsState: Long get() = uiState.weekEarningsCents

/** When the open shift started. */
val OpenShiftState.timestamp: Long get() = shift.startMs

/** A report card's content, drawn in the caller's composition (SectionContentRenderer). */
interface ReportCardContent {
    @Composable
    fun invoke(arg1: Any?, arg2: Composer?, arg3: Any?)
}

/** Pauses the ledger's open shift now (the current-shift card's Pause: FetchAction mode 0). */
class TimedUpdateTask(private val store: ShiftStore, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() {
        store.update(ShiftCloser(store, System.currentTimeMillis(), false))
    }
}

/** Ends the open shift's pause now (the current-shift card's Resume: FetchAction mode 1). */
class TimedResetTask(private val store: ShiftStore, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() {
        store.update(ShiftCloser(store, System.currentTimeMillis(), true))
    }
}

/** The CSV export of [state]'s period (FileImportAction): [EarningsUiState.csvExportAction]. */
class ImportJob(
    private val context: Context,
    private val state: CardData,
    private val source: EarningsData,
    private val exporter: OfferSender,
    private val currency: String,
    private val zone: ZoneId,
    private val host: SnackbarHostState,
    private val failed: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = state.uiState.csvExportAction(context, source, exporter, currency, zone, host, failed).invoke()
}

/** The PDF report of [state]'s period under [title] (ShiftStatusAction): [EarningsUiState.pdfExportAction]. */
class PdfExportCoroutine(
    private val context: Context,
    private val state: EarningsUiState,
    private val source: EarningsData,
    private val exporter: OfferSender,
    private val currency: String,
    private val country: String,
    private val zone: ZoneId,
    private val title: String,
    private val locale: Locale,
    private val host: SnackbarHostState,
    private val failed: String,
) : suspend () -> Unit {
    override suspend fun invoke() =
        state.pdfExportAction(context, source, exporter, currency, title, zone, country, locale, host, failed).invoke()
}

/**
 * Today's report on the Earnings tab, in one titled card (a_2.z): each platform's share of the
 * day (SectionContentRenderer kind 0) and the goals reached (kind 2), amounts in [currency].
 */
@Composable
fun DayReportCards(state: EarningsUiState, currency: String) {
    a_2.z(stringResource(R.string.day_report_title), null) {
        SectionContentRenderer(state, currency, 0).invoke(null, null, null)
        SectionContentRenderer(state, currency, 2).invoke(null, null, null)
    }
}

/**
 * The Shifts list of the Earnings tab: the current-shift card (DeclineListItem: start with the
 * odometer, pause, resume, the shift timer, edit) over the newest 20 shifts of [data], each a row
 * (LazyItemContent) whose tap opens its sheet ([editing] = its id). The card's saves report in
 * their own snackbar.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ShiftCards(data: EarningsData, store: ShiftStore, editing: MutableState<String?>, zone: ZoneId, now: Long) {
    val scope = rememberCoroutineScope()
    val host = remember { SnackbarHostState() }
    // The card's "shift timer" sets this; it opens the shift screen (Home in SHIFT mode).
    val timer = remember { mutableStateOf<Any>(false) }
    LaunchedEffect(timer.value) {
        if (timer.value == true) {
            StateFlags.shiftRequested.value = true
            timer.value = false
        }
    }
    val state = earningsUiState(data, Period.TODAY, now, zone)
    val rows = data.shifts.sortedByDescending { it.startMs }.take(20).mapTo(ArrayList<ShiftRow?>()) { shift ->
        val entries = data.entries.filter { it.shiftId == shift.id }
        ShiftRow(shift, TimelineUtils.activeDuration(shift, now), TimelineUtils.shiftDistance(shift),
            entries.sumOf { it.amountCents + if (it.tipsIncluded) 0L else it.tipsCents }, entries)
    }
    // Edit opens the open shift's sheet; the card offers it only while a shift is open, so with none
    // an empty shift (an id no ledger shift has) stands in.
    val draft = state.openShift?.shift ?: Shift("", now, now, emptyList(), null, null)
    val card = DeclineListItem(
        state, zone, scope, stringResource(R.string.shift_saving), stringResource(R.string.shift_change_saved),
        stringResource(R.string.shift_save_failed), stringResource(R.string.retry), store, timer, draft,
        editing as MutableState<Any>, host,
    )
    val row = LazyItemContent(rows, MarketRegistry.currentMarket.currencyCode, zone, editing as MutableState<Any?>, true)
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 560.dp)) {
        item { card(this, currentComposer, 0) }
        items(rows.size) { index -> row(this, index, currentComposer, 0) }
    }
    SnackbarHost(host)
}
