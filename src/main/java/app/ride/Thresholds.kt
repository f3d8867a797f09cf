package app.ride

import org.json.JSONObject as JsonObject
import app.market.Market
import app.market.MarketRegistry
import java.util.Locale

/**
 * The user-tunable rules + behaviour modes the offer engine reads. Defaults bias to SAFETY
 * (dryRun ON, observe-only, auto-reject OFF).
 */
data class Thresholds(
    val enabled: Boolean = false,                 // master kill-switch
    val dryRun: Boolean = true,                   // log decision, do NOT tap
    val debugMode: Boolean = false,               // debug overlay + logging
    // Feed source (capture).
    val captureMode: CaptureMode = CaptureMode.ACCESSIBILITY,
    // What Manual-mode "Send" taps, post-verdict.
    val manualTapAction: ManualTapAction = ManualTapAction.VERDICT_ONLY,
    val assistMode: AssistMode = AssistMode.SUGGEST,

    // thresholds
    val minFare: Double = 8.0,
    val minPerHour: Double = 40.0,
    val minPerKm: Double = 1.1,
    val maxPickupKm: Double = 5.0,
    val maxPickupKmMatch: Double = 3.5,
    val minRiderRating: Double = 4.5,
    val allowExtraDestination: Boolean = false,

    // auto-reject policy
    val autoRejectBelowFare: Boolean = false,
    val autoRejectFloorCents: Int = 800,
    val strictReject: Boolean = false,

    // Observe the decision loop without ever tapping.
    val actionObserveOnly: Boolean = true,

    // ALERT overlay. ON by default.
    val popupAlerts: Boolean = true,
    // The chosen design for the ALERT surface.
    val notifDesign: NotifDesign = NotifDesign.CARD,
    // Components chosen for the alert surface; empty by default.
    val notifFields: List<ItemField> = emptyList(),
    // Verdict surface style.
    val verdictDesign: VerdictDesign = VerdictDesign.CLASSIC,
    val cardStyle: CardStyle = CardStyle.DETAILED,
    val bigBanner: Boolean = false,
    val lockedFullScreen: Boolean = false,
    val shiftPip: Boolean = false,         // mirror live offers into the shift window (PiP)
    val shiftMiniWindow: MiniWindowMode = MiniWindowMode.ANDROID_PIP,
    // Stranding penalty weight (minutes).
    val strandingWeightMins: Double = 18.0,
    // Night-shift scoring.
    val nightStartHour: Int = 22,          // hour-of-day (0-23) the night shift begins
    val nightBarMultiplier: Double = 1.25, // multiplier on the required $/hr late
    val nightStrandingThreshold: Double = 0.4, // stranding cutoff late
    // The smart-sort score gate.
    val acceptScoreCutoff: Double = 50.0,
    // "Score knobs": the smart-sort weights, user-tunable. Defaults: $/hr 40 · $/km 25 · demand 20 ·
    // pickup 15 · priority 3 · big-ticket 5; the toggles turn a component off without touching its weight.
    val wPerHour: Double = 40.0,           // pay-per-hour weight
    val wPerKm: Double = 25.0,             // pay-per-km weight
    val wZone: Double = 20.0,              // demand weight
    val wPickup: Double = 15.0,            // pickup-ETA weight
    val bonusPriority: Double = 3.0,       // flat bonus for a priority offer
    val bonusBigTicket: Double = 5.0,      // big-ticket bonus
    val useStranding: Boolean = true,      // count stranding into the score
    val useNightMode: Boolean = true,      // apply night-shift scoring
    val useRatingGate: Boolean = true,     // rider-rating gate
    // Tap delay window (ms): a uniform [min,max] delay.
    val tapDelayMinMs: Long = 900,
    val tapDelayMaxMs: Long = 1800,
    val geminiApiKey: String = "",                        // bring-your-own Gemini key
    val aiUseOwnKey: Boolean = false,                     // use your own key for AI calls (off = the server's key)
    // AUTO-TUNE: every N days, adjust the knobs, bounded to ±maxDeltaPct.
    val autoTuneEnabled: Boolean = false,
    val autoTuneIntervalDays: Int = 7,
    val autoTuneMaxDeltaPct: Double = 0.15,
    val lastAutoTuneMs: Long = 0L,
    // Traffic-aware ETA (opt-in).
    val trafficEnabled: Boolean = false,
    // Speed-limit warnings (opt-in).
    val speedWarnings: Boolean = false,
    val speedMarginKmh: Int = 10,
    val speedCityKmh: Int = 60,
    val speedHighwayKmh: Int = 110,
    // Auto-DORMANT battery saver after this many minutes off-shift. ON by default.
    val dormancyEnabled: Boolean = true,
    val dormantAfterMin: Int = 60,
    val autoWakeEnabled: Boolean = true,  // wake on power connected
    // Data backup, gated by an endpoint URL.
    val backupEndpoint: String = "",             // backup endpoint URL; "" = none
    val backupAutoUpload: Boolean = false,       // background auto-upload; OFF until the rider opts in
    // Anonymous crash reports (ON by default).
    val crashReportsEnabled: Boolean = true,
    val featureDiagnosticsEnabled: Boolean = false,  // anonymous feature diagnostics
    // Anonymous map reports. ON by default.
    val mapReportsEnabled: Boolean = true,
    val mapReportsShare: Boolean = false,
    val mapReportsAsked: Boolean = false,
    val mapReportsShareSinceMs: Long = 0L,
    // Share demand data; OFF by default.
    val shareDemand: Boolean = false,
    val apiBaseUrl: String = "",  // the backend origin
    val marketId: String = "",              // the operating market (see [region])
    val cityId: String = "",                // the driver's own city (a city-list id); "" = the city near the driver
    val zoneOverridesJson: String = "{}",   // zone-id → label overrides as JSON (see [zoneOverrides])
    // APPEARANCE mode.
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    // Flip to SHIFT MODE automatically when the offer service arms. OFF by default.
    val shiftModeOnArm: Boolean = false,
    // FIRST-RUN ONBOARDING: set true once the rider has gone through the setup wizard.
    val setupDone: Boolean = false,
    val goalsSet: Boolean = false,  // first-run goal pick done
    // Trust-agreement target.
    val trustAgreementTarget: Double = 0.85,
    // Rider GREETING. OFF by default (opt-in): enable, write the message, pick WHEN.
    val riderGreetingEnabled: Boolean = false,
    @JvmField
    val riderGreetingText: String = "",
    val riderGreetingTrigger: RiderGreetingTrigger = RiderGreetingTrigger.ON_ACCEPT,
    // Pre-HEAT THE CAR before a shift. OFF by default (opt-in).
    val warmCarEnabled: Boolean = false,
    val warmCarGapHours: Int = 6,            // heat after a shift break longer than this
    val warmCarHeatAtOrBelowC: Double = 5.0, // outside temp at/below which the car is cabin-warmed
    val warmCarDefogAtOrBelowC: Double = 0.0,// outside temp at/below which the rear defogger is added
    val warmCarAlwaysDefog: Boolean = false, // rear defogger on whenever we heat
    val warmCarStopAfterMin: Int = 20,       // stop heating after this many minutes
    val warmCarCoolEnabled: Boolean = true,  // cool down a hot cabin
    val warmCarCoolAtOrAboveC: Double = 26.0,// outside temp at/above which the car is cabin-cooled
    val warmCarSeatHeat: Boolean = false,    // OPT-IN: warm the seats
    val warmCarSeatLevel: Int = 3,           // target heat level when seat heating is enabled
    val warmCarWheelHeat: Boolean = false,   // OPT-IN: warm the steering wheel
    val warmCarSchedulesOn: Boolean = false, // fire the entered warm-schedules
    val warmCarSchedules: String = "",       // warm-schedules
    val warmNotify: Boolean = true,          // a notification when a scheduled warm-up starts (not stored yet)
    // Settings the settings cards' edit lambdas write (FlagUpdater, SettingsUpdater, DispatchFunction,
    // CardSectionRenderer) that no other field stands for; stored under their own keys.
    val autoAcceptEnabled: Boolean = false,
    val autoAcceptConfirmed: Boolean = false,
    val vibrationEnabled: Boolean = false,
    val warmOfferTimeoutFromManual: Boolean = false,
    val enablePersonalSchedule: Boolean = false,
    val enableStartupSchedule: Boolean = false,
    val enableOfferTimeout: Boolean = false,
    val warmEnabledColumnMiss: Boolean = false,
    val extendedFilterEnabled: Boolean = false,
    val strictModeEnabled: Boolean = false,
    val blockHighways: Boolean = false,
    val blockManualSelection: Boolean = false,
    val blockWifi: Boolean = false,
    val dynamicStepEnabled: Boolean = false,
    val exactStepEnabled: Boolean = false,
    val cappedStepEnabled: Boolean = false,
    val checkAppraiseLocation: Boolean = false,
    val enableCustomPriceDialog: Boolean = false,
    val rideWhileDispatching: Boolean = false,
    val highFareCAR: Boolean = false,
    val notificationsEnabled: Boolean = false,
    val keepScreenOn: Boolean = false,
    val showStatistics: Boolean = false,
    val soundAlertEnabled: Boolean = false,
    val suggestionsEnabled: Boolean = false,
    val autoDirections: Boolean = false,
    val note: String = "",
    val offset: Double = 0.0,
    val ratePerKm: Double = 0.0,
    val ratePerMin: Double = 0.0,
    val acceptanceFactor: Double = 1.0,
    val maxStops: Int = 0,
    val snoozeMinutes: Int = 0,
    val accountId: String = "",
    val includeFixedCost: Boolean = false,
    val targetHourlyRate: Double = 20.0,
    val minMargin: Double = 0.1,
    val maxDeduction: Double = 0.25,
    val monthlyCost: Double = 0.0,
    val monthlyHours: Double = 120.0,
    // The earnings parser's recent weekly distance (app.earnings.parse.FareMapper) and the display
    // scale (app.ui.setScaleJob); stored under their own keys.
    val recentWeeklyKm: Int = 0,
    val scale: Double = 1.0,
    // The switches that the first commit's one-argument settings edits toggle (app.actions.ByteFormatter
    // kinds 16-26); stored under their own keys.
    val showOverlay: Boolean = true,
    val paused: Boolean = false,
    val muted: Boolean = false,
    val active: Boolean = true,
    val showDetails: Boolean = true,
) {
    /** The operating [Market]: the rider's chosen market, else the locale-derived country,
     *  else the default market. */
    fun region(): Market {
        // An explicit market choice always wins over anything inferred from the locale. A marketId
        // the registry doesn't recognise is not an error; the lookup returns null and the chain
        // moves on to the locale.
        MarketRegistry.findByCode(marketId)?.let { return it }
        // An app-level locale, when set, takes precedence over the device default, so a rider who
        // overrides the app language also shifts the locale-derived market. Because region()
        // recomputes on every call instead of caching, a locale change applies on the next call.
        val locale = LocaleSupport.currentLocale ?: Locale.getDefault()
        // The lookup uses the locale's region code, not its language, so a language-only locale
        // carries no country code to match. In that case, and for any country the registry doesn't
        // know, resolution falls through to the default market.
        MarketRegistry.findByCode(locale.country)?.let { return it }
        // This final fallback means region() never returns null, so callers can use the result
        // without a null check, even when neither the saved choice nor the locale resolves to a
        // market.
        return MarketRegistry.DEFAULT_MARKET
    }

    /** The operating market, as [region] finds it. */
    val market: Market get() = region()

    /** Zone-id → display label from [zoneOverridesJson]. Bad JSON parses to an empty map. */
    fun zoneOverrides(): Map<String, String> = runCatching {
        // Any failure while parsing or reading a value is caught by runCatching and yields an
        // empty map, so one bad entry drops every override rather than just itself. The default
        // "{}" parses to an empty map too. The map comes from associateWith, which keeps the
        // JSON's key order. A key present in the JSON always maps to the result of getString for
        // that key.
        JsonObject(zoneOverridesJson).let { o -> o.keys().asSequence().associateWith { k -> o.getString(k) } }
    }.getOrDefault(emptyMap())
}

/** The settings class under the name several callers use. */
typealias AppSettings = Thresholds
