@file:JvmName("AdviceScreensKt")
@file:JvmMultifileClass

package advisor

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.advisor.Advice
import app.advisor.AiRouting
import app.advisor.GeminiAdvisor
import app.advisor.route
import app.components.BodyText
import app.components.HintText
import app.components.SectionTitle
import app.decline.DecisionOutcome
import app.decline.FeatureFlags
import app.decline.Report
import app.decline.TripDecisionCodes
import app.decline.TripMatcher
import app.decline.TripSummary
import app.market.Market
import app.market.MarketRegistry
import app.ride.AdvisorMode
import app.ride.FeatureLog
import app.ride.LicenseManager
import app.ride.OfferLogEntry
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.loadFinishedTrips
import app.ui.ActionButtonContent2
import app.ui.DisclosureChoice
import app.ui.LockedFeatureNotice
import app.ui.StatsCard
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import java.util.Locale
import kotlinx.coroutines.launch

// The advisor page's composables, which R8 merged into the AdviceScreensKt holder with other
// screens' members (written here from their callers).

/** [value] in the market's currency, e.g. "$12.50" or "12.50 kr". */
private fun money(value: Double, market: Market): String {
    val amount = String.format(Locale.US, "%.2f", value)
    return if (market.symbolAfter) "$amount ${market.symbol}" else "${market.symbol}$amount"
}

/**
 * One offer of the review list: fare and product, its $/h against [threshold] (the per-hour bar),
 * $/km, pickup and length, and how its verdict turned out ([outcome]). Dimmed when not [enabled].
 * (Its restart lambda is app.ui.ScheduleLambda.)
 */
@Composable
fun AdviceEntryCard(entry: OfferLogEntry, outcome: DecisionOutcome, threshold: Double, market: Market, enabled: Boolean = true) {
    Card(Modifier.fillMaxWidth().alpha(if (enabled) 1f else 0.5f)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("${money(entry.fare, market)} · ${entry.product}", style = MaterialTheme.typography.titleSmall)
                Text(
                    "${market.symbol}${String.format(Locale.US, "%.0f", entry.dollarsPerHour)}/h · " +
                        "${market.symbol}${String.format(Locale.US, "%.2f", entry.dollarsPerKm)}/km · " +
                        "${String.format(Locale.US, "%.1f", entry.pickupKm)} km pickup · ${entry.tripMins} min",
                    // At or above the bar reads as a good offer.
                    color = if (entry.dollarsPerHour >= threshold) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(outcome.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() },
                style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** The two tabs of the review card ([DisclosureChoice]); switching is off while a review runs. */
@Composable
fun showItemPanel(choice: DisclosureChoice, running: Boolean, onOffers: () -> Unit, onOutcomes: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for ((tab, label, onClick) in listOf(
            Triple(DisclosureChoice.OFFERS, R.string.advisor_tab_offers, onOffers),
            Triple(DisclosureChoice.OUTCOMES, R.string.advisor_tab_outcomes, onOutcomes),
        )) {
            if (tab == choice) Button(onClick = onClick, enabled = !running) { Text(stringResource(label)) }
            else OutlinedButton(onClick = onClick, enabled = !running) { Text(stringResource(label)) }
        }
    }
}

/**
 * The advisor's answer: its summary and each suggested threshold beside the current one in
 * [settings]; Apply (only when something is suggested) and Dismiss.
 */
@Composable
internal fun showOverlay(advice: Advice, settings: Thresholds, onApply: () -> Unit, onDismiss: () -> Unit) {
    val current = mapOf("minPerHour" to settings.minPerHour, "minPerKm" to settings.minPerKm,
        "maxPickupKm" to settings.maxPickupKm, "minFare" to settings.minFare)
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            SectionTitle(stringResource(R.string.suggestion_title))
            BodyText(advice.summary)
            for ((key, value) in advice.suggested) {
                if (value != null) HintText("$key: ${current[key]} → $value")
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (advice.suggested.values.any { it != null }) Button(onClick = onApply) { Text(stringResource(R.string.rules_apply)) }
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.button_dismiss)) }
            }
        }
    }
}

/** The string of an advisor route, as the AI route card words it. */
private fun routeLabel(route: AdvisorMode): Int = when (route) {
    AdvisorMode.LOCKED -> R.string.ai_access_locked
    AdvisorMode.HOSTED -> R.string.ai_route_hosted
    AdvisorMode.OWN_KEY -> R.string.ai_route_own_key
    AdvisorMode.NEEDS_KEY -> R.string.ai_route_none
}

/**
 * The Advisor page: the route the licence and key allow ([AiRouting.route]; locked without the
 * AI_ADVISOR feature), the review card (offers or outcomes tab, its counts and the review
 * button), the latest skip or failure the feature log holds for the advisor, the advice of the
 * last review, and on the offers tab the offers a review sends.
 */
@Composable
fun AdvisorPage(context: Context) {
    val repo = remember { SettingsRepository(context) }
    val settings by repo.settings.collectAsState(initial = Thresholds())
    val licence by LicenseManager.stateObservable.collectAsState()
    val routing = remember(licence, settings.aiUseOwnKey, settings.geminiApiKey) { AiRouting.route(context, settings) }
    val db = remember { AppDb.get(context) }
    val offers by remember { db.offerDao().observeLatest() }.collectAsState(initial = emptyList())
    val logStates by FeatureLog.states.collectAsState()
    val tab = remember { mutableStateOf(DisclosureChoice.OFFERS) }
    // The trip history's summary (RideViewModel.stats, as RideStatsLoader fills it) goes with the offer review, as in sync().
    val history = remember { mutableStateOf<TripSummary?>(null) }
    val rides = androidx.lifecycle.viewmodel.compose.viewModel { app.ui.RideViewModel(context.applicationContext as android.app.Application) }
    androidx.compose.runtime.LaunchedEffect(rides) { app.ui.RideStatsLoader(rides).load(); history.value = rides.stats.value }
    val report = remember { mutableStateOf<Report?>(null) }
    var advice by remember { mutableStateOf<Advice?>(null) }
    var running by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // A review as the view model's sync (offers) and refresh (outcomes) run it.
    val review: () -> Unit = {
        scope.launch {
            running = true
            try {
                val advisor = GeminiAdvisor(context, routing)
                advice = if (tab.value == DisclosureChoice.OFFERS) {
                    advisor.reviewOffers(db.offerDao().recent(150), history.value)
                } else {
                    val r = TripMatcher.buildReport(db.offerDao().recent(300), loadFinishedTrips(db.tripDao()), settings.minPerHour)
                    report.value = r
                    advisor.reviewOutcomes(r, settings.minPerHour)
                }
            } finally {
                running = false
            }
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BodyText(stringResource(routeLabel(routing.route)))
        if (routing.route == AdvisorMode.LOCKED) LockedFeatureNotice()
        showItemPanel(tab.value, running, { tab.value = DisclosureChoice.OFFERS }, { tab.value = DisclosureChoice.OUTCOMES })
        StatsCard(routing.route, tab, history, offers.size.coerceAtMost(150), report, report.value?.matched ?: 0, running)
        Button(onClick = review, enabled = !running) { ActionButtonContent2(running, tab) }
        advice?.let { a ->
            run {
                showOverlay(a, settings, {
                    scope.launch {
                        repo.collectSettings {
                            it.copy(minPerHour = a.suggested["minPerHour"] ?: it.minPerHour, minPerKm = a.suggested["minPerKm"] ?: it.minPerKm,
                                maxPickupKm = a.suggested["maxPickupKm"] ?: it.maxPickupKm, minFare = a.suggested["minFare"] ?: it.minFare)
                        }
                        advice = null
                    }
                }, { advice = null })
            }
        }
        run {
            // The newest of the advisor's last skip and last failure.
            val state = logStates[FeatureFlags.ADVISOR]
            val last = listOfNotNull(state?.lastSkip, state?.lastFail).maxByOrNull { it.atMs }
            if (last != null) {
                HintText(stringResource(if (last === state?.lastSkip) R.string.advisor_last_skip else R.string.advisor_last_failure, last.detail))
            }
        }
        if (tab.value == DisclosureChoice.OFFERS) {
            for (o in offers.take(150)) {
                AdviceEntryCard(o, TripDecisionCodes.outcomeOf(o.decision, o.driverOutcome), settings.minPerHour, MarketRegistry.currentMarket)
            }
        }
    }
}

/** A label on the left and its value on the right, as one row (the tax summary's rows). */
@Composable
fun showLabelledValue(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.titleMedium)
    }
}

/** The add icon ("+"), as the lowered dialog contents take it. */
fun getAddIcon(): androidx.compose.ui.graphics.vector.ImageVector = app.icons.getAddIcon()

/** A label line: one list item after a bullet (StringActionLambda kind 2). */
@Composable
fun LabelText(text: String) = app.widgets.BulletText(text)
