package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import android.text.format.DateUtils
import app.ride.GreetingRun
import app.ride.GreetingHistoryStore
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.Components
import app.components.HintText
import app.components.SettingsSlider
import app.components.ToggleRow
import app.components.call
import app.components.composeOn
import app.market.MarketRegistry
import app.market.TextWalker
import app.model.SettingsViewModel
import app.ride.DataStoreProvider
import app.ride.Feature
import app.ride.ProfileRepository
import app.ride.hasFeature
import app.ride.LicenseManager
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.widgets.SliderRanges
import com.galletia.ridesentinel.R
import kotlinx.coroutines.launch

/**
 * The settings screen (the Rules page) and the settings rows its lowered cards
 * ([OfferSettingsLambda]) call with an explicit composer.
 */
object SettingsUi {
    /** The current market's currency symbol, for the rate labels. */
    @JvmStatic
    fun currencySymbol(): String = MarketRegistry.currentMarket.symbol

    /** Marks a running action busy or done. */
    @JvmStatic
    fun setBusy(state: MutableState<Boolean>, busy: Boolean) {
        state.value = busy
    }

    /** A card's title: (changed, default, color, composer, modifier, text). */
    @JvmStatic
    fun CardTitle(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        Components.cardTitle(changed, default, color, composer, modifier, text)

    /** An on/off row with its explanation; [onChange] gets the new state. */
    @JvmStatic
    fun SwitchRow(title: String, subtitle: String, checked: Boolean, onChange: Function1<*, *>, composer: Composer, changed: Int) =
        composeOn(composer) { ToggleRow(title, subtitle, checked, { call(onChange, it) }) }

    /**
     * The offer filters that are not minimums: extra stops, and declining offers under a fare
     * floor (with the floor). [onChange] gets the changed settings.
     */
    @JvmStatic
    fun OfferFilterGroup(settings: Thresholds, onChange: Function1<*, *>, composer: Composer, changed: Int) = composeOn(composer) {
        ToggleRow(stringResource(R.string.rules_extra_stops), null, settings.allowExtraDestination,
            { call(onChange, settings.copy(allowExtraDestination = it)) })
        ToggleRow(stringResource(R.string.rules_auto_reject), null, settings.autoRejectBelowFare,
            { call(onChange, settings.copy(autoRejectBelowFare = it)) })
        if (settings.autoRejectBelowFare) {
            SettingsSlider(stringResource(R.string.rules_auto_reject_floor), settings.autoRejectFloorCents / 100.0, 0.0, 50.0,
                { TextWalker.formatFare(it) }) { call(onChange, settings.copy(autoRejectFloorCents = Math.round(it * 100).toInt())) }
        }
    }

    /**
     * Speed warnings: the switch, the margin allowed over a limit, and the limits used where a
     * road's limit is unknown. [onChange] gets the changed settings. The card draws this section
     * only while the licence allows the warnings, so [onUpgrade] (the licence notice) is not offered here.
     */
    @JvmStatic
    fun SpeedWarningsSection(settings: Thresholds, onChange: Function1<*, *>, onUpgrade: Function0<*>, composer: Composer, changed: Int) =
        composeOn(composer) {
            ToggleRow(stringResource(R.string.speed_warnings_heading), stringResource(R.string.rules_speed_on), settings.speedWarnings,
                { call(onChange, settings.copy(speedWarnings = it)) })
            if (settings.speedWarnings) {
                SettingsSlider(stringResource(R.string.rules_speed_margin, settings.speedMarginKmh), settings.speedMarginKmh.toDouble(), 0.0, 30.0,
                    { "${it.toInt()} km/h" }) { call(onChange, settings.copy(speedMarginKmh = it.toInt())) }
                SettingsSlider(stringResource(R.string.rules_speed_city, settings.speedCityKmh), settings.speedCityKmh.toDouble(), 30.0, 100.0,
                    { "${it.toInt()} km/h" }) { call(onChange, settings.copy(speedCityKmh = it.toInt())) }
                SettingsSlider(stringResource(R.string.rules_speed_highway, settings.speedHighwayKmh), settings.speedHighwayKmh.toDouble(), 60.0, 150.0,
                    { "${it.toInt()} km/h" }) { call(onChange, settings.copy(speedHighwayKmh = it.toInt())) }
            }
        }

    /** The settings screen as lowered code calls it. */
    @JvmStatic
    fun Screen(changed: Int, composer: Composer) = composeOn(composer) { Rules() }

    /**
     * The Rules page: the offer minimums, the offer filters, the market rates and the speed
     * warnings, each a card drawn by [OfferSettingsLambda]. It shows the stored settings and
     * saves every change through the settings repository.
     */
    @Composable
    fun Rules() {
        val context = LocalContext.current
        val viewModel = remember { SettingsViewModel(SettingsRepository(context.applicationContext)) }
        LaunchedEffect(viewModel) { viewModel.observe() }
        val scope = rememberCoroutineScope()
        val settings = viewModel.settings.value
        @Suppress("UNCHECKED_CAST")
        val editState = viewModel.settings as MutableState<Any?>
        val save: (Any?) -> Unit = { next -> scope.launch { viewModel.update { next as Thresholds } } }
        val normalize: (Any?) -> Any? = { s -> DataStoreProvider.normalize(s as Thresholds) }
        val resetToMarket: () -> Unit = {
            scope.launch {
                viewModel.update { s -> s.region().defaults.let { d -> s.copy(minPerHour = d.minPerHour, minPerKm = d.minPerKm, maxPickupKm = d.maxPickupKm) } }
            }
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SettingsCard(OfferSettingsLambda(settings, SliderRanges.forMarket(settings.region()), save, editState, 3))
            SettingsCard(OfferSettingsLambda(settings, normalize, save, editState, 2))
            SettingsCard(OfferSettingsLambda(scope, viewModel, resetToMarket, editState, 6))
            SettingsCard(OfferSettingsLambda(LicenseManager, settings, save) { app.ride.PremiumNotice.showNotice(context) })
            // Auto-tune (SentinelCardContent kind 1): its switch schedules the periodic run; its
            // controls take a change of the settings.
            val change: (Any?) -> Unit = { f -> scope.launch { viewModel.update(f as (Thresholds) -> Thresholds) } }
            val autoTune = remember { app.data.AutoTuneRepository(context) }
            SettingsCard(SentinelCardContent(LicenseManager, settings, change, context, autoTune, scope, 1))
            // The rider greeting (kind 0): its header state, the logged greetings and whether the
            // list of them is open.
            val greetingOn = remember(settings) { mutableStateOf<Any?>(settings.riderGreetingEnabled) }
            val history = remember { mutableStateOf<Any?>(false) }
            val greetingLog = remember { mutableStateOf<Any?>(emptyList<GreetingRun>()) }
            val writes by GreetingHistoryStore.stateWriteCount.collectAsState()
            LaunchedEffect(writes) { greetingLog.value = GreetingHistoryStore(context).readGreetingHistory() }
            SettingsCard(SentinelCardContent(LicenseManager, settings, change, history, greetingOn, greetingLog, 0))
            if (history.value == true) {
                @Suppress("UNCHECKED_CAST")
                for (run in greetingLog.value as List<GreetingRun>) {
                    HintText(DateUtils.getRelativeTimeSpanString(run.atMs).toString() + " \u00b7 " + run.outcome)
                }
            }
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { RideSettingsSection(settings) { f -> change(f) } } }
            ScoreSettingsSection(settings, editState, save)
            // The engine switch, the mini window, the reporting mode, the own AI key, the profiles
            // (the first commit's profile section: the locked notice without PROFILES) and the backup server.
            val license = rememberLicense()
            val profiles = remember { ProfileRepository(context.applicationContext) }
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { EngineSection(settings, change) } }
            // The offer card's style (CardSectionRenderer kind 9): detailed or one score.
            SettingsCard(CardSectionRenderer(app.ride.CardStyle.entries, settings, { style: Any? -> change({ s: Thresholds -> s.copy(cardStyle = style as app.ride.CardStyle) }) }, 9))
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { MiniWindowSection(settings, license.hasFeature(Feature.MINI_WINDOW), change) } }
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { ReportingSection(settings, change) } }
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { AiKeySection(viewModel.repository, settings) } }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    app.components.SectionTitle(stringResource(R.string.profiles_title))
                    CardSectionRenderer(license, profiles, settings, 4).invoke(this, currentComposer, 0)
                }
            }
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { BackupEndpointSection(settings, change) } }
        }
    }

    /** One settings card: [body] drawn in a padded column. */
    @Composable
    private fun SettingsCard(body: Function3<Any?, Any?, Any?, Any?>) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) { body.invoke(this, currentComposer, 0) }
        }
    }
}

/** The notice drawn in place of a card whose feature the licence does not allow. */
object PremiumNotice {
    @JvmStatic
    fun Show(modifier: Modifier?, composer: Composer, changed: Int) = composeOn(composer) { LockedFeatureNotice(modifier ?: Modifier) }
}

/** A button's text, as the lowered cards hand a button its content (RowScope, composer, changed). */
class ButtonLabel(private val resId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeOn(composer as Composer) { Text(stringResource(resId)) }
        return Unit
    }
}

/** The suggestion card's buttons. */
object FilterCardContent {
    val applyLabel: Function3<*, *, *, *> = ButtonLabel(R.string.rules_apply)
    val dismissLabel: Function3<*, *, *, *> = ButtonLabel(R.string.button_dismiss)
}

/** The version card's button. */
object VersionCardContent {
    val closeLabel: Function3<*, *, *, *> = ButtonLabel(R.string.action_close)
}

/** The stats card's buttons. */
object StatsCardContent {
    val shareLabel: Function3<*, *, *, *> = ButtonLabel(R.string.action_share)
    val openLabel: Function3<*, *, *, *> = ButtonLabel(R.string.rules_open)
}
