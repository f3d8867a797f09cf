package com.galletia.ridesentinel.ui

import kotlinx.coroutines.isActive
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import app.ui.OfferPollLoop
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.ShowAccountScreen
import app.components.ActionRow
import app.components.BodyText
import app.components.HintText
import app.components.PageHeader
import app.components.SectionTitle
import app.components.StatTile
import app.decline.ArmState
import app.decline.Armed
import app.decline.OfferSummary
import app.earnings.Period
import app.earnings.TimelineUtils
import app.offer.OfferAutomation
import app.ride.Feature
import app.ride.LicenseManager
import app.ride.LicenseChecker
import app.ride.LicenseClock
import app.ride.LicenseState
import app.ride.applyStoredLicense
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import app.ride.OfferLogEntry
import app.setup.AppGraphAccess
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import app.ui.AppScreen
import app.ui.SetupStep
import app.ui.SetupStepCardContent
import app.ui.SetupItemCard
import app.ui.NavigationAction
import app.ui.NavigationPage
import app.ui.SetupSummary
import androidx.compose.runtime.mutableIntStateOf
import app.components.SettingsCard
import app.support.ReadinessPanel
import app.ride.ReadinessLog
import app.theme.AppTheme
import app.ui.ComposeScreens
import app.ui.MainActivityAction
import app.ui.PurgeOldRecordsTask
import app.ui.OpportunityCostSection
import app.ui.rememberCollectedEarnings
import app.actions.TaxSummaryContent
import app.earnings.util.summarizeTrips
import app.ui.LockedFeatureNotice
import app.ui.Mode
import app.ui.OfferUiHelpers
import app.ride.SettingsRepository
import app.ride.ProfileRepository
import androidx.compose.runtime.currentComposer
import ui.offer.OfferUiSupport
import app.ui.RequestsPage
import app.ui.RequestsViewModel
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.time.ZoneId

/** The tabs' contents and the pages opened over them. */
internal object MainPages {
    /** Figures of the Home tab, computed from the offer rows of today. */
    data class DayFigures(val offers: Int, val matches: Int, val avgPerHour: Double?)

    /** Today's offers (from local midnight): how many, how many matched, their mean $/h. */
    fun dayFigures(rows: List<OfferLogEntry>, now: Long, zone: ZoneId): DayFigures {
        val range = TimelineUtils.periodRange(Period.TODAY, now, zone, Locale.getDefault(), null, null)
        val today = rows.filter { it.timestampMs in range }
        val avg = if (today.isEmpty()) null else today.sumOf { it.dollarsPerHour } / today.size
        return DayFigures(today.size, today.count { it.isMatch }, avg)
    }

    @Composable
    fun HomeTab(activity: MainActivity, mode: Mode?, armState: ArmState, arm: () -> Unit, setMode: (Mode?) -> Unit) {
        val offers by remember { AppDb.get(activity).offerDao().observeLatest() }.collectAsState(initial = emptyList())
        val connected by OfferAccessibilityService.connected.collectAsState()
        val status by OfferAccessibilityService.statusMessage.collectAsState()
        val licence by LicenseManager.stateObservable.collectAsState()
        val autoTaps = remember(licence) { LicenseManager.isFeatureEnabled(Feature.AUTO_TAPS) }
        // The shift screen (OfferComposables.MainScreen): shift or arm mode once armed; shift mode
        // while not armed shows the shift timer below.
        if ((mode == Mode.SHIFT || mode == Mode.ARM) && armState is Armed) {
            val repos = remember { SettingsRepository(activity) to ProfileRepository(activity) }
            OfferUiSupport.MainScreen(repos.first, repos.second, (armState as? Armed)?.record?.endAtMs, { setMode(null) },
                { OfferAutomation.disarmAutoActions(); setMode(null) }, currentComposer, 0)
            return
        }
        // The arm screen: the first-commit arming checks while AUTO_TAPS is in the plan (ArmPanel
        // below shows the locked notice otherwise, and the window once armed).
        if (mode == Mode.ARM && armState !is Armed && autoTaps) {
            val repo = remember { SettingsRepository(activity) }
            OfferUiHelpers.AutoArmScreen(repo, { setMode(null) }) { _, _ -> setMode(null) }
            return
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (armState is Armed) {
                // The banner's clock, ticked each second; each tick also ends a window that ran out (OfferPollLoop).
                val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
                LaunchedEffect(Unit) { OfferPollLoop(now).run() }
                OfferUiHelpers.ArmedBanner(armState.record.endAtMs, now.longValue,
                    { OfferAutomation.disarmAutoActions() }, { setMode(Mode.SHIFT) })
            }
            SectionTitle(stringResource(R.string.app_name))
            BodyText(
                if (connected) status ?: stringResource(R.string.home_reader_on)
                else stringResource(R.string.permission_reader_pending_message),
            )
            if (mode == Mode.SHIFT) app.actions.ShiftTimerCard { setMode(null) }
            if (mode == Mode.ARM) {
                ArmPanel(armState) { setMode(null) }
            } else {
                HintText(if (armState is Armed) stringResource(R.string.arm_armed) else stringResource(R.string.home_not_armed))
                // The arm button: ScreenStateSetter kind 0 writes Mode.ARM.
                if (armState !is Armed) Button(onClick = arm) { Text(stringResource(R.string.home_arm)) }
            }
            val figures = dayFigures(offers, System.currentTimeMillis(), ZoneId.systemDefault())
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                StatTile(figures.offers.toString(), stringResource(R.string.home_offers_today), Modifier.weight(1f))
                StatTile(figures.matches.toString(), stringResource(R.string.home_matches_today), Modifier.weight(1f))
                StatTile(figures.avgPerHour?.let { String.format(Locale.US, "%.0f", it) } ?: "\u2014",
                    stringResource(R.string.home_avg_per_hour), Modifier.weight(1f))
            }
            app.ui.DailyStatsTile(activity)
            val last = offers.firstOrNull()
            if (last == null) HintText(stringResource(R.string.home_no_offers))
            else HintText(stringResource(R.string.home_last_offer, last.product, last.fare, last.decision))
        }
    }

    /** The arm screen: whether auto-decline is armed and until when; locked without AUTO_TAPS. */
    @Composable
    fun ArmPanel(armState: ArmState, onClose: () -> Unit) {
        val licence by LicenseManager.stateObservable.collectAsState()
        PageHeader(stringResource(R.string.arm_armed), onClose)
        val locked = remember(licence) { !LicenseManager.isFeatureEnabled(Feature.AUTO_TAPS) }
        if (locked) {
            LockedFeatureNotice()
        } else if (armState is Armed) {
            BodyText(stringResource(R.string.arm_armed) + " · " +
                DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(armState.record.endAtMs)))
            Button(onClick = { OfferAutomation.disarmAutoActions() }) { Text(stringResource(R.string.home_disarm)) }
        } else {
            HintText(stringResource(R.string.home_not_armed))
        }
    }

    /** Every offer the app has read (the 200 newest), with its verdict. */
    @Composable
    fun ActivityTab(activity: MainActivity) {
        val offers by remember { AppDb.get(activity).offerDao().observeLatest() }.collectAsState(initial = emptyList())
        LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            item { SectionTitle(stringResource(R.string.start_page_offers)) }
            item { app.ui.RecentOffersCard(AppDb.get(activity), offers) }
            if (offers.isEmpty()) item { HintText(stringResource(R.string.home_no_offers)) }
            // A row of another day gives its date too (DateFormat.SHORT date and time, as the first commit's lists do).
            val today = java.time.LocalDate.now()
            items(offers, key = { it.id }) { o ->
                val sameDay = java.time.Instant.ofEpochMilli(o.timestampMs).atZone(ZoneId.systemDefault()).toLocalDate() == today
                BodyText(stringResource(R.string.activity_offer_row,
                    (if (sameDay) DateFormat.getTimeInstance(DateFormat.SHORT) else DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)).format(Date(o.timestampMs)),
                    o.product, o.fare, o.dollarsPerHour, o.decision))
            }
        }
    }

    /** Today's and this week's earnings from the ledger (entries, trips, hours). */
    @Composable
    fun EarningsTab(activity: MainActivity) {
        val ledger by AppGraphAccess.shiftStore(activity).state.collectAsState()
        val now = System.currentTimeMillis()
        val zone = ZoneId.systemDefault()
        // The week (a day either side) collected from the offer, trip and event rows, merged into the ledger.
        val week = remember(now / 3_600_000L) { TimelineUtils.periodRange(Period.THIS_WEEK, now, zone, Locale.getDefault(), null, null) }
        // Bumped by each verdict given on the collected rides, which then are read again.
        val verdicts = remember { mutableIntStateOf(0) }
        val collected by rememberCollectedEarnings(activity, week.first - 86_400_000L, week.last + 86_400_000L, verdicts.intValue)
        val data = ledger.summarizeTrips(collected, zone, now).data
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ActionRow(stringResource(R.string.shift_card_current), { app.ui.StateFlags.shiftRequested.value = true })
            for ((period, title) in listOf(Period.TODAY to R.string.earnings_period_today, Period.THIS_WEEK to R.string.earnings_week)) {
                val range = TimelineUtils.periodRange(period, now, zone, Locale.getDefault(), null, null)
                val s = TimelineUtils.computeSummary(range, data.shifts, data.entries, 0L, now)
                SectionTitle(stringResource(title))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    StatTile(String.format(Locale.US, "%.2f", s.earningsCents / 100.0), stringResource(R.string.earnings_total), Modifier.weight(1f))
                    StatTile(s.trips.toString(), stringResource(R.string.earnings_trips), Modifier.weight(1f))
                    StatTile(String.format(Locale.US, "%.1f", s.hoursMs / 3_600_000.0), stringResource(R.string.earnings_hours), Modifier.weight(1f))
                }
            }
            app.actions.DayReportCards(app.actions.earningsUiState(data, Period.TODAY, now, zone), app.market.MarketRegistry.currentMarket.currencyCode)
            TaxSummaryContent(app.actions.earningsUiState(data, Period.THIS_WEEK, now, zone), Locale.getDefault(), { c -> String.format(Locale.US, "%.2f", (c ?: 0L) / 100.0) }, true)
            app.actions.GoalsSection()
            app.actions.AddEntrySection()
            app.actions.ShiftListSection()
            app.receipt.ExpensesSection()
            app.actions.EarningsExportButtons(data, Period.THIS_WEEK, collected.rides, verdicts)
        }
    }

    /** The map tab: its cards (map report stats, nearby intel) and its pages (map reports and the city/vehicle pages). */
    @Composable
    fun HubTab(open: (AppScreen) -> Unit) = Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) { app.ui.HubCards(); PageList(listOf(AppScreen.MAP_REPORTS, AppScreen.VEHICLE, AppScreen.ADVISOR), open) }

    /** More: the account page (sign-in links land there) and the list of pages. */
    @Composable
    fun MoreTab(account: Boolean, setAccount: (Boolean) -> Unit, open: (AppScreen) -> Unit) {
        if (account) {
            Column(Modifier.fillMaxSize()) {
                PageHeader(stringResource(R.string.nav_account)) { setAccount(false) }
                ShowAccountScreen()
            }
            return
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            ActionRow(stringResource(R.string.nav_account), { setAccount(true) })
            app.detect.AppUiHelpers.LanguageSelectionScreen(0, currentComposer)
            app.ui.BackupCard()
            // The city, network and feedback rows are NavigationAction's kinds 2 to 4: each hands its
            // NavigationPage to the callback, which opens the page of that name.
            val navigate = remember(open) { { target: Any? -> open(AppScreen.valueOf((target as NavigationPage).name)) } }
            val navigation = mapOf(AppScreen.EXPLORE to 2, AppScreen.NETWORK to 3, AppScreen.FEEDBACK to 4)
            for (p in AppScreen.values()) if (p != AppScreen.HOME) {
                val kind = navigation[p]
                ActionRow(stringResource(pageTitle(p)), if (kind != null) NavigationAction(kind, navigate) as () -> Unit else { { open(p) } })
            }
        }
    }

    @Composable
    private fun PageList(pages: List<AppScreen>, open: (AppScreen) -> Unit) {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            for (p in pages) ActionRow(stringResource(pageTitle(p)), { open(p) })
        }
    }

    /** A page opened over a tab, with its header; the pages' own cards come in as they build. */
    @Composable
    fun Page(page: AppScreen, activity: MainActivity, onBack: () -> Unit) {
        Column(Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
            PageHeader(stringResource(pageTitle(page)), onBack)
            when (page) {
                AppScreen.NETWORK -> RequestsPage(viewModel { RequestsViewModel(activity.application) })
                AppScreen.SETUP -> { SetupPage(activity); app.ui.PermissionStatusSection(activity); app.ui.OcrSettingsSection(activity); app.detect.AppUiHelpers.PermissionSetupScreen(0, currentComposer) }
                AppScreen.LICENSE -> LicensePage(activity)
                AppScreen.REPORTS -> ReportsPage(activity)
                AppScreen.AUTOMATIONS -> OfferUiHelpers.AutoArmScreen(remember { SettingsRepository(activity) }, onBack) { _, _ -> onBack() }
                AppScreen.RULES -> app.ui.SettingsUi.Rules()
                AppScreen.MAP_REPORTS -> app.receipt.MapReportsScreen()
                AppScreen.ABOUT -> app.actions.AboutScreen(onBack)
                AppScreen.VEHICLE -> app.ui.OfferScreen(remember { app.ride.SettingsRepository(activity) }, remember { app.ride.BrokerSessionStore(activity) }, activity.applicationContext)
                AppScreen.FEEDBACK -> app.ui.FeedbackScreen()
                AppScreen.ADVISOR -> advisor.AdvisorPage(activity)
                AppScreen.EXPLORE -> app.ui.ExplorePage()
                AppScreen.INSIGHTS -> InsightsPage(activity)
                AppScreen.CACHE -> app.ui.CachePage()
                else -> {}
            }
        }
    }

    /**
     * The setup checklist: one step card per thing the app needs (ComposeScreens.promptLabelIds
     * order, drawn by the first commit's SetupStepCardContent: done with its detail, or its reason
     * and the button that opens the system page granting it; notification access is optional),
     * then the readiness monitor's sampled state of each feature (ReadinessLog, fed by
     * ReadinessSampler from the offer reader).
     */
    @Composable
    fun SetupPage(activity: MainActivity) {
        val reader by OfferAccessibilityService.connected.collectAsState()
        val readiness by ReadinessLog.statuses.collectAsState()
        val pkg = activity.packageName
        val power = activity.getSystemService(android.os.PowerManager::class.java)
        val done = listOf(
            reader,
            NotificationManagerCompat.from(activity).areNotificationsEnabled(),
            pkg in NotificationManagerCompat.getEnabledListenerPackages(activity),
            power?.isIgnoringBatteryOptimizations(pkg) == true,
        )
        val titles = listOf(R.string.setup_step_reader, R.string.setup_step_notifications, R.string.setup_step_notif_access, R.string.setup_step_battery)
        val doneTexts = listOf(R.string.permission_reader_done_message, R.string.permission_notifications_done_message,
            R.string.permission_notif_access_done_message, R.string.permission_battery_done_message)
        val open = listOf<() -> Unit>(
            { MainActivityAction(activity, 1).invoke() },
            { activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, pkg)) },
            { activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)) },
            { activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) },
        )
        val colors = AppTheme.colors
        // The setup item card: the required steps left (notification access is optional) and the
        // item that its Next button moves on to, in checklist order.
        val required = done.filterIndexed { i, _ -> i != 2 }
        val summary = SetupSummary(required.all { it }, required.count { !it }, required.size)
        val item = remember { mutableIntStateOf(0) }
        Column(Modifier.fillMaxWidth().padding(8.dp)) {
            SettingsCard { Column(Modifier.padding(12.dp)) {
                SetupItemCard(summary, item.intValue % summary.requiredTotal + 1, if (summary.ready) colors.success else colors.tertiary, item)
            } }
            ComposeScreens.promptLabelIds.forEachIndexed { i, why ->
                val step = SetupStep(titles[i], why, i != 2, done[i], R.string.button_open_settings, open[i],
                    doneDetail = if (done[i]) stringResource(doneTexts[i]) else null)
                SettingsCard { Column(Modifier.padding(12.dp)) { SetupStepCardContent(step, if (step.done) colors.success else colors.tertiary, colors) } }
            }
            SectionTitle(stringResource(R.string.readiness_sampled_title))
            ReadinessPanel(readiness.values.toList(), false, null)
            // The health of each part (the first commit's CardContentLambda2 → AppUi.showHealthSection).
            SettingsCard { remember(activity) { app.ui.CardContentLambda2(activity, 0) }(this, currentComposer, 0) }
        }
    }

    /**
     * Reports: the last seven days of offers with the finished trips (PurgeOldRecordsTask's
     * summary), computed again whenever the offer rows change.
     */
    @Composable
    fun ReportsPage(activity: MainActivity) {
        val offers by remember { AppDb.get(activity).offerDao().observeLatest() }.collectAsState(initial = emptyList())
        val summary by produceState<OfferSummary?>(null, offers) {
            // The task answers EMPTY when cancelled; a producer that the next rows replaced keeps it off the screen.
            val s = PurgeOldRecordsTask(System.currentTimeMillis(), activity).invoke()
            if (isActive) value = s
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SectionTitle(stringResource(R.string.stats_last_seven_days))
            val s = summary ?: return@Column
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                StatTile(s.offers.toString(), stringResource(R.string.stats_offers), Modifier.weight(1f))
                StatTile(s.engineSaidTake.toString(), stringResource(R.string.stats_engine_said_take), Modifier.weight(1f))
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                StatTile(s.youTook.toString(), stringResource(R.string.decision_took), Modifier.weight(1f))
                StatTile(s.earnings?.let { String.format(Locale.US, "%.2f", it) } ?: "\u2014",
                    stringResource(R.string.stats_earnings), Modifier.weight(1f))
            }
            OpportunityCostSection(activity, offers)
            val rides = viewModel { app.ui.RideViewModel(activity.application) }
            app.ui.UberImportCard(rides)
            app.ui.TripHistoryCard(rides)
        }
    }

    /** Insights (app.ui.InsightsPanel) behind INSIGHTS, as ScreenContent kind 5 gates it: the locked notice without it. */
    @Composable
    fun InsightsPage(activity: MainActivity) {
        val licence by LicenseManager.stateObservable.collectAsState()
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp)) {
            if (licence.isEnabled(Feature.INSIGHTS)) app.ui.InsightsPanel(viewModel { app.ui.RideViewModel(activity.application) })
            else LockedFeatureNotice()
        }
    }

    /**
     * The licence: its plan and status while active, else the locked notice; then the key entry
     * (Verify → app.ui.saveState → LicenseChecker.verifyLicense), Start trial
     * (app.ui.updateFormError → StartTrialAction) and Remove (LicenseChecker.removeLicense), each
     * followed by applyStoredLicense (adopt and publish at once, then DelayedRefreshJob).
     */
    @Composable
    fun LicensePage(activity: MainActivity) {
        val snapshot by LicenseManager.stateObservable.collectAsState()
        val state = remember(snapshot) { LicenseManager.current }
        val checker = remember { LicenseChecker(activity.applicationContext) }
        val stored by checker.licenseApi.collectAsState(LicenseState())
        val code = remember { mutableStateOf("") }
        val busy = remember { mutableStateOf(false) }
        val trialError = remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (state.isActive()) {
                SectionTitle(state.plan)
                BodyText(state.status)
            } else {
                HintText(stringResource(R.string.license_required))
                // The first commit's licence notice (AlertScreenLambda kind 3): See plans opens the pricing page (UrlOpenAction kind 0).
                val uriHandler = LocalUriHandler.current
                SettingsCard { remember(uriHandler) { app.actions.AlertScreenLambda(uriHandler, 3) }(currentComposer, 0) }
            }
            if (stored.key.isNotBlank()) BodyText(listOfNotNull(stored.key, stored.status, stored.lastError).joinToString("  "))
            OutlinedTextField(code.value, { code.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.license_key_label)) }, singleLine = true)
            val trialUsed = stringResource(R.string.license_trial_used)
            val trialFailed = stringResource(R.string.license_trial_failed)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button({ busy.value = true; scope.launch { app.ui.saveState(checker, code, busy); applyStoredLicense(activity) } }, enabled = !busy.value && code.value.isNotBlank()) { Text(stringResource(R.string.license_verify)) }
                Button({ busy.value = true; scope.launch { app.ui.updateFormError(trialUsed, trialFailed, checker, trialError, busy); applyStoredLicense(activity) } }, enabled = !busy.value) { Text(stringResource(R.string.license_start_trial)) }
                if (stored.key.isNotBlank()) Button({ scope.launch { if (checker.removeLicense(LicenseClock.provider())) applyStoredLicense(activity) } }, enabled = !busy.value) { Text(stringResource(R.string.button_remove)) }
            }
            trialError.value?.let { HintText(it) }
        }
    }

    fun pageTitle(page: AppScreen): Int = when (page) {
        AppScreen.AUTOMATIONS -> R.string.screen_automations
        AppScreen.RULES -> R.string.screen_rules
        AppScreen.ADVISOR -> R.string.ai_route_title
        AppScreen.SETUP -> R.string.screen_setup
        AppScreen.HOME -> R.string.nav_tab_home
        AppScreen.VEHICLE -> R.string.vehicle_title
        AppScreen.LICENSE -> R.string.license_row_title
        AppScreen.ABOUT -> R.string.screen_about
        AppScreen.REPORTS -> R.string.nav_tab_reports
        AppScreen.MAP_REPORTS -> R.string.screen_map_reports
        AppScreen.FEEDBACK -> R.string.feedback_title
        AppScreen.NETWORK -> R.string.screen_network
        AppScreen.EXPLORE -> R.string.start_page_city
        AppScreen.INSIGHTS -> R.string.screen_insights
        AppScreen.CACHE -> R.string.screen_stored_data
    }
}
