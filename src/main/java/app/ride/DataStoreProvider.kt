/*
 * Reads app settings out of a Preferences DataStore and keeps them within usable bounds.
 * readSettings maps each stored key to an AppSettings field, using a default when the key is
 * absent. It also migrates a legacy major-unit fare into a cents floor, then runs sanitizeSettings
 * and finally applyMarketDefaults, in that order. sanitizeSettings clamps numbers, filters
 * zone-override JSON and checks the endpoint and market id. withMarket rewrites thresholds from a
 * market's defaults, and applyMarketDefaults swaps the speed values only while they still match a
 * built-in profile. Three places snap cents to the nearest 50 with the same rule, where an exact
 * 25c remainder rounds down.
 */
package app.ride

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.decline.ScheduleCodec
import app.market.Market
import app.market.MarketRegistry
import app.market.PostcodeParser
import app.speed.TileCodec
import app.speed.TierProfile
import org.json.JSONObject
import java.util.Locale

/**
 * The top-level delegate gives one DataStore instance per process for this file name. Every
 * accessor in this file goes through it, so two instances never open the same file.
 */
val Context.store: DataStore<Preferences> by preferencesDataStore("ridesentinel_settings")

/** The settings store and its read and normalize steps, under the names their callers use. */
object DataStoreProvider {
    // Returns the shared delegate instance, so repeated calls with any Context give the same
    // store.
    fun of(ctx: Context): DataStore<Preferences> = ctx.store

    // Only clamps the values. Unlike readSettings, it does not apply the market speed profile
    // afterwards.
    fun normalize(t: AppSettings): AppSettings = t.sanitizeSettings()

    // Fully qualified so the call reaches the top-level function. An unqualified readSettings here
    // would resolve to this member and recurse forever.
    fun readSettings(p: Preferences): AppSettings = app.ride.readSettings(p)

    // Lets Java callers call readThresholds statically. It returns exactly what readSettings
    // returns for the same preferences.
    @JvmStatic
    fun readThresholds(p: Preferences): AppSettings = app.ride.readSettings(p)
}

/**
 * Maps stored preferences to sanitized settings. Missing keys fall back to their defaults.
 */
fun readSettings(p: Preferences): AppSettings {
    // Defaults favour a passive first run: the service is off, dry run is on and action
    // observe-only is on further down.
    val enabled = p[SettingsStore.enabled] ?: false
    val dryRun = p[SettingsStore.dryRun] ?: true
    val debugMode = p[SettingsStore.debugMode] ?: false
    // valueOf throws for a stored name that is no longer an enum constant. runCatching turns that
    // into the default instead of a failed read.
    val captureMode = runCatching {
        CaptureMode.valueOf(p[SettingsStore.captureMode] ?: CaptureMode.ACCESSIBILITY.name)
    }.getOrDefault(CaptureMode.ACCESSIBILITY)
    val manualTapAction = runCatching {
        ManualTapAction.valueOf(p[SettingsStore.manualTapAction] ?: ManualTapAction.VERDICT_ONLY.name)
    }.getOrDefault(ManualTapAction.VERDICT_ONLY)
    val assistMode = runCatching {
        AssistMode.valueOf(p[SettingsStore.assistMode] ?: AssistMode.SUGGEST.name)
    }.getOrDefault(AssistMode.SUGGEST)
    val minFare = p[SettingsStore.minFare] ?: 8.0
    val minPerHour = p[SettingsStore.minPerHour] ?: 40.0
    val minPerKm = p[SettingsStore.minPerKm] ?: 1.10
    val maxPickupKm = p[SettingsStore.maxPickupKm] ?: 5.0
    val maxPickupKmMatch = p[SettingsStore.maxPickupKmMatch] ?: 3.5
    val minRiderRating = p[SettingsStore.minRiderRating] ?: 4.50
    val allowExtraDestination = p[SettingsStore.allowExtraDestination] ?: false
    val autoReject = p[SettingsStore.autoReject] ?: false
    // Market id: empty for a fresh install, "CA" when other settings are already stored.
    val marketId = p[SettingsStore.marketId]
        ?: run {
            // Fresh install (empty map) vs upgraded user (has other settings stored)
            if (p.asMap().isEmpty()) "" else "CA"
        }

    // A legacy fare (major units) is migrated to cents, snapped to the nearest 50c and
    // kept within the market's fare range.
    val autoRejectFloorCents = p[SettingsStore.autoRejectFloorCents]
        ?: p[SettingsStore.autoRejectFare]?.let { legacyFare ->
            val fareMajor = when {
                // A non-finite legacy fare is treated as 8.0, which becomes 800 cents below.
                legacyFare.isNaN() || legacyFare.isInfinite() -> 8.0
                else -> legacyFare.coerceIn(0.0, 500.0)
            }
            // Since 500.0 × 100 is 50,000, the outer clamp only guards the rounding. For example,
            // a legacy 8.37 gives 837 cents.
            val migratedCents = Math.round(fareMajor * 100).toInt().coerceIn(0, 50_000)
            val remainder = migratedCents % 50
            // With 837 the remainder is 37, and 74 > 50, so it rounds up to 850. With 825 the
            // remainder is 25, and 50 ≤ 50, so it rounds down to 800.
            val step = if (remainder * 2 <= 50) migratedCents - remainder else migratedCents + (50 - remainder)
            // Market lookup order: the stored or derived id, then the country of the app's or
            // device locale, then the registry default.
            val market = MarketRegistry.findByCode(marketId)
                ?: MarketRegistry.findByCode((LocaleSupport.currentLocale ?: Locale.getDefault()).country)
                ?: MarketRegistry.DEFAULT_MARKET
            // Only the first and last values of the computed range are used. The snapped cents are
            // then clamped between them, so a migrated floor never falls outside the market's fare
            // range.
            val (minFareCents, maxFareCents) = SettingsStore.computeFareRange(market).let { it.first to it.last }
            step.coerceIn(minFareCents, maxFareCents)
        } ?: 800
    val strictReject = p[SettingsStore.strictReject] ?: false
    val actionObserveOnly = p[SettingsStore.actionObserveOnly] ?: true
    val popupAlerts = p[SettingsStore.popupAlerts] ?: true
    // Matching on name with firstOrNull covers both a missing key and an unknown name without
    // throwing. Either case gets the default.
    val notifDesign = NotifDesign.entries
        .firstOrNull { it.name == p[SettingsStore.notifDesign] } ?: NotifDesign.CARD
    val notifFields = DisplayFields.parse(p[SettingsStore.notifFields])
    val verdictDesign = VerdictDesign.entries
        .firstOrNull { it.name == p[SettingsStore.verdictDesign] } ?: VerdictDesign.CLASSIC
    val cardStyle = CardStyle.entries.firstOrNull { it.name == p[SettingsStore.cardStyle] } ?: CardStyle.DETAILED
    val bigBanner = p[SettingsStore.bigBanner] ?: false
    val lockedFullScreen = p[SettingsStore.lockedFullScreen] ?: false

    // `shiftPip` toggles the floating mini-window; `shiftMiniWindow` is its style
    // (default Android PiP).
    val shiftPip = p[SettingsStore.shiftPip] ?: false
    // Both an absent key and a name no longer in MiniWindowMode end at ANDROID_PIP.
    val shiftMiniWindow = p[SettingsStore.shiftMiniWindow]?.let { stored ->
        MiniWindowMode.entries.firstOrNull { it.name == stored } ?: MiniWindowMode.ANDROID_PIP
    } ?: MiniWindowMode.ANDROID_PIP

    // These defaults equal the fallbacks clampOrDefault uses in sanitizeSettings. A missing value
    // and a stored NaN therefore end at the same number.
    val strandingWeight = p[SettingsStore.strandingWeight] ?: 18.0
    val nightStartHour = p[SettingsStore.nightStartHour] ?: 22
    val nightBarMult = p[SettingsStore.nightBarMult] ?: 1.25
    val nightStrandTh = p[SettingsStore.nightStrandTh] ?: 0.40
    val acceptCutoff = p[SettingsStore.acceptCutoff] ?: 50.0
    val wPerHour = p[SettingsStore.wPerHour] ?: 40.0
    val wPerKm = p[SettingsStore.wPerKm] ?: 25.0
    val wZone = p[SettingsStore.wZone] ?: 20.0
    val wPickup = p[SettingsStore.wPickup] ?: 15.0
    val bonusPriority = p[SettingsStore.bonusPriority] ?: 3.0
    val bonusBig = p[SettingsStore.bonusBig] ?: 5.0
    val useStranding = p[SettingsStore.useStranding] ?: true
    val useNight = p[SettingsStore.useNight] ?: true
    val useRatingGate = p[SettingsStore.useRatingGate] ?: true
    // The 900–1800 ms defaults already satisfy the sanitize rule that max ≥ min.
    val tapDelayMin = p[SettingsStore.tapDelayMin] ?: 900L
    val tapDelayMax = p[SettingsStore.tapDelayMax] ?: 1800L
    // The stored key is kept encrypted. An absent key is passed to decrypt as an empty string
    // rather than null.
    val geminiApiKey = SettingsStore.decrypt(p[SettingsStore.geminiApiKey] ?: "")
    val aiUseOwnKey = p[SettingsStore.aiUseOwnKey] ?: false
    val autoTuneEnabled = p[SettingsStore.autotuneEnabled] ?: false
    // Interval and max-delta defaults sit inside the 1..90 day and 0.01..0.5 clamps applied later.
    val autoTuneIntervalDays = p[SettingsStore.autotuneIntervalDays] ?: 7
    val autoTuneMaxDeltaPct = p[SettingsStore.autotuneMaxDelta] ?: 0.15
    val lastAutoTuneMs = p[SettingsStore.autotuneLastMs] ?: 0L
    val trafficEnabled = p[SettingsStore.trafficEnabled] ?: false
    val speedWarningsEnabled = p[SettingsStore.speedWarnings] ?: false
    val speedMarginKmh = p[SettingsStore.speedMarginKmh] ?: 10
    val speedCityKmh = p[SettingsStore.speedCityKmh] ?: 60
    val speedHighwayKmh = p[SettingsStore.speedHighwayKmh] ?: 110
    val dormancyEnabled = p[SettingsStore.dormancyEnabled] ?: true
    val dormantAfterMin = p[SettingsStore.dormantAfterMin] ?: 60
    val autoWakeEnabled = p[SettingsStore.autoWakeEnabled] ?: true
    // An empty endpoint is accepted by the https-prefix check in sanitizeSettings, so the default
    // survives unchanged.
    val backupEndpoint = p[SettingsStore.backupEndpoint] ?: ""
    val backupAutoEnabled = p[SettingsStore.backupAutoUpload] ?: false
    val crashReportsEnabled = p[SettingsStore.crashReportsEnabled] ?: true
    val featureDiagnosticsEnabled = p[SettingsStore.diagEvents] ?: false
    val mapReportsEnabled = p[SettingsStore.mapReportsOn] ?: true
    val mapReportsShareAnonymous = p[SettingsStore.mapReportsShare] ?: false
    val mapReportsShareAsked = p[SettingsStore.mapReportsAsked] ?: false
    val mapReportsShareSinceMs = p[SettingsStore.mapReportsShareSinceMs] ?: 0L
    val shareDemand = p[SettingsStore.shareDemand] ?: false
    val apiBaseUrl = p[SettingsStore.apiBaseUrl] ?: ""
    // marketId already resolved above
    val cityId = p[SettingsStore.cityId] ?: ""
    // "{}" parses as an empty JSONObject, so the override filter in sanitizeSettings starts from
    // no entries rather than falling into its error path.
    val zoneOverridesJson = p[SettingsStore.zoneOverrides] ?: "{}"
    val themeMode = runCatching {
        ThemeMode.valueOf(p[SettingsStore.themeMode] ?: ThemeMode.SYSTEM.name)
    }.getOrDefault(ThemeMode.SYSTEM)
    val shiftModeOnArm = p[SettingsStore.shiftModeOnArm] ?: false

    // First-run onboarding flag.
    val setupDone = p[SettingsStore.setupDone] ?: false

    val goalsSet = p[SettingsStore.goalsSet] ?: false

    // Trust-calibration threshold; defaults to 0.85.
    val trustAgreementTarget = p[SettingsStore.trustAgreementTarget] ?: 0.85

    // Rider greeting, off by default.
    val greetingEnabled = p[SettingsStore.greetOn] ?: false
    // Empty greeting text stays valid after sanitizing. Only trimming, whitespace collapsing and
    // the 300-character cap apply.
    val greetingText = p[SettingsStore.greetText] ?: ""
    val greetingTrigger = runCatching {
        RiderGreetingTrigger.valueOf(
            p[SettingsStore.greetTrigger] ?: RiderGreetingTrigger.ON_ACCEPT.name
        )
    }.getOrDefault(RiderGreetingTrigger.ON_ACCEPT)

    // Pre-shift car pre-warm, off by default.
    val warmCarEnabled = p[SettingsStore.warmCarOn] ?: false
    // Pre-warm defaults fall inside the clamps in sanitizeSettings: 6 h in 1..24, 5 °C and 0 °C in
    // -20..15, 20 min in 5..40 and seat level 3 in 1..3.
    val warmGapHours = p[SettingsStore.warmCarGapH] ?: 6
    val warmAtOrBelowC = p[SettingsStore.warmCarHeatC] ?: 5.0
    val defogAtOrBelowC = p[SettingsStore.warmCarDefogC] ?: 0.0
    val warmAlwaysDefog = p[SettingsStore.warmCarAlwaysDefog] ?: false
    val warmStopAfterMin = p[SettingsStore.warmCarStopMin] ?: 20
    val warmCarCoolEnabled = p[SettingsStore.warmCarCoolOn] ?: true
    val warmCarCoolAtOrAboveC = p[SettingsStore.warmCarCoolC] ?: 26.0
    val warmCarSeatHeat = p[SettingsStore.warmCarSeatOn] ?: false
    val warmCarSeatLevel = p[SettingsStore.warmCarSeatLevel] ?: 3
    val warmCarWheelHeat = p[SettingsStore.warmCarWheelOn] ?: false
    val warmCarSchedulesOn = p[SettingsStore.warmCarSchedOn] ?: false
    // An empty string is run through ScheduleCodec.parse and format during sanitizing like any
    // other stored value.
    val warmCarSchedules = p[SettingsStore.warmCarSched] ?: ""

    // Fields read inline below the pre-warm group, such as offset, ratePerKm, scale and maxStops,
    // are not listed in sanitizeSettings' copy. They keep their stored or default values
    // unchanged.
    val settings = AppSettings(
        enabled = enabled,
        dryRun = dryRun,
        debugMode = debugMode,
        captureMode = captureMode,
        manualTapAction = manualTapAction,
        assistMode = assistMode,
        minFare = minFare,
        minPerHour = minPerHour,
        minPerKm = minPerKm,
        maxPickupKm = maxPickupKm,
        maxPickupKmMatch = maxPickupKmMatch,
        minRiderRating = minRiderRating,
        allowExtraDestination = allowExtraDestination,
        autoRejectBelowFare = autoReject,
        autoRejectFloorCents = autoRejectFloorCents,
        strictReject = strictReject,
        actionObserveOnly = actionObserveOnly,
        popupAlerts = popupAlerts,
        notifDesign = notifDesign,
        notifFields = notifFields,
        verdictDesign = verdictDesign,
        cardStyle = cardStyle,
        bigBanner = bigBanner,
        lockedFullScreen = lockedFullScreen,
        shiftPip = shiftPip,
        shiftMiniWindow = shiftMiniWindow,
        strandingWeightMins = strandingWeight,
        nightStartHour = nightStartHour,
        nightBarMultiplier = nightBarMult,
        nightStrandingThreshold = nightStrandTh,
        acceptScoreCutoff = acceptCutoff,
        wPerHour = wPerHour,
        wPerKm = wPerKm,
        wZone = wZone,
        wPickup = wPickup,
        bonusPriority = bonusPriority,
        bonusBigTicket = bonusBig,
        useStranding = useStranding,
        useNightMode = useNight,
        useRatingGate = useRatingGate,
        tapDelayMinMs = tapDelayMin,
        tapDelayMaxMs = tapDelayMax,
        geminiApiKey = geminiApiKey,
        aiUseOwnKey = aiUseOwnKey,
        autoTuneEnabled = autoTuneEnabled,
        autoTuneIntervalDays = autoTuneIntervalDays,
        autoTuneMaxDeltaPct = autoTuneMaxDeltaPct,
        lastAutoTuneMs = lastAutoTuneMs,
        trafficEnabled = trafficEnabled,
        speedWarnings = speedWarningsEnabled,
        speedMarginKmh = speedMarginKmh,
        speedCityKmh = speedCityKmh,
        speedHighwayKmh = speedHighwayKmh,
        dormancyEnabled = dormancyEnabled,
        dormantAfterMin = dormantAfterMin,
        autoWakeEnabled = autoWakeEnabled,
        backupEndpoint = backupEndpoint,
        backupAutoUpload = backupAutoEnabled,
        crashReportsEnabled = crashReportsEnabled,
        featureDiagnosticsEnabled = featureDiagnosticsEnabled,
        mapReportsEnabled = mapReportsEnabled,
        mapReportsShare = mapReportsShareAnonymous,
        mapReportsAsked = mapReportsShareAsked,
        mapReportsShareSinceMs = mapReportsShareSinceMs,
        shareDemand = shareDemand,
        apiBaseUrl = apiBaseUrl,
        marketId = marketId,
        cityId = cityId,
        zoneOverridesJson = zoneOverridesJson,
        themeMode = themeMode,
        shiftModeOnArm = shiftModeOnArm,
        setupDone = setupDone,
        goalsSet = goalsSet,
        trustAgreementTarget = trustAgreementTarget,
        riderGreetingEnabled = greetingEnabled,
        riderGreetingText = greetingText,
        riderGreetingTrigger = greetingTrigger,
        warmCarEnabled = warmCarEnabled,
        warmCarGapHours = warmGapHours,
        warmCarHeatAtOrBelowC = warmAtOrBelowC,
        warmCarDefogAtOrBelowC = defogAtOrBelowC,
        warmCarAlwaysDefog = warmAlwaysDefog,
        warmCarStopAfterMin = warmStopAfterMin,
        warmCarCoolEnabled = warmCarCoolEnabled,
        warmCarCoolAtOrAboveC = warmCarCoolAtOrAboveC,
        warmCarSeatHeat = warmCarSeatHeat,
        warmCarSeatLevel = warmCarSeatLevel,
        warmCarWheelHeat = warmCarWheelHeat,
        warmCarSchedulesOn = warmCarSchedulesOn,
        warmCarSchedules = warmCarSchedules,
        autoAcceptEnabled = p[SettingsStore.autoAcceptEnabled] ?: false,
        autoAcceptConfirmed = p[SettingsStore.autoAcceptConfirmed] ?: false,
        vibrationEnabled = p[SettingsStore.vibrationEnabled] ?: false,
        warmOfferTimeoutFromManual = p[SettingsStore.warmOfferTimeoutFromManual] ?: false,
        enablePersonalSchedule = p[SettingsStore.enablePersonalSchedule] ?: false,
        enableStartupSchedule = p[SettingsStore.enableStartupSchedule] ?: false,
        enableOfferTimeout = p[SettingsStore.enableOfferTimeout] ?: false,
        warmEnabledColumnMiss = p[SettingsStore.warmEnabledColumnMiss] ?: false,
        extendedFilterEnabled = p[SettingsStore.extendedFilterEnabled] ?: false,
        strictModeEnabled = p[SettingsStore.strictModeEnabled] ?: false,
        blockHighways = p[SettingsStore.blockHighways] ?: false,
        blockManualSelection = p[SettingsStore.blockManualSelection] ?: false,
        blockWifi = p[SettingsStore.blockWifi] ?: false,
        dynamicStepEnabled = p[SettingsStore.dynamicStepEnabled] ?: false,
        exactStepEnabled = p[SettingsStore.exactStepEnabled] ?: false,
        cappedStepEnabled = p[SettingsStore.cappedStepEnabled] ?: false,
        checkAppraiseLocation = p[SettingsStore.checkAppraiseLocation] ?: false,
        enableCustomPriceDialog = p[SettingsStore.enableCustomPriceDialog] ?: false,
        rideWhileDispatching = p[SettingsStore.rideWhileDispatching] ?: false,
        highFareCAR = p[SettingsStore.highFareCAR] ?: false,
        notificationsEnabled = p[SettingsStore.notificationsEnabled] ?: false,
        keepScreenOn = p[SettingsStore.keepScreenOn] ?: false,
        showStatistics = p[SettingsStore.showStatistics] ?: false,
        soundAlertEnabled = p[SettingsStore.soundAlertEnabled] ?: false,
        suggestionsEnabled = p[SettingsStore.suggestionsEnabled] ?: false,
        autoDirections = p[SettingsStore.autoDirections] ?: false,
        note = p[SettingsStore.note] ?: "",
        offset = p[SettingsStore.offset] ?: 0.0,
        ratePerKm = p[SettingsStore.ratePerKm] ?: 0.0,
        ratePerMin = p[SettingsStore.ratePerMin] ?: 0.0,
        acceptanceFactor = p[SettingsStore.acceptanceFactor] ?: 1.0,
        maxStops = p[SettingsStore.maxStops] ?: 0,
        snoozeMinutes = p[SettingsStore.snoozeMinutes] ?: 0,
        accountId = p[SettingsStore.accountId] ?: "",
        includeFixedCost = p[SettingsStore.includeFixedCost] ?: false,
        targetHourlyRate = p[SettingsStore.targetHourlyRate] ?: 20.0,
        minMargin = p[SettingsStore.minMargin] ?: 0.1,
        maxDeduction = p[SettingsStore.maxDeduction] ?: 0.25,
        monthlyCost = p[SettingsStore.monthlyCost] ?: 0.0,
        monthlyHours = p[SettingsStore.monthlyHours] ?: 120.0,
        recentWeeklyKm = p[SettingsStore.recentWeeklyKm] ?: 0,
        scale = p[SettingsStore.scale] ?: 1.0,
        showOverlay = p[SettingsStore.showOverlay] ?: true,
        paused = p[SettingsStore.paused] ?: false,
        muted = p[SettingsStore.muted] ?: false,
        active = p[SettingsStore.active] ?: true,
        showDetails = p[SettingsStore.showDetails] ?: true,
    ).sanitizeSettings()
    // This runs after sanitizing, so the comparison with the built-in speed profiles sees
    // already-clamped margin and caps. The market comes from the sanitized settings.
    return settings.applyMarketDefaults(settings.market)
}

/** Settings from elsewhere (an imported profile) with their market's speed profile applied, as a read applies it. */
fun normalizeThresholds(t: AppSettings): AppSettings = t.applyMarketDefaults(t.market)

/** [sanitizeSettings] in the call form the profile import uses. */
fun sanitizeThresholds(t: AppSettings): AppSettings = t.sanitizeSettings()

/**
 * Returns [default] for a NaN or infinite value, otherwise the value clamped to [min]..[max].
 */
fun Double.clampOrDefault(default: Double, min: Double, max: Double): Double =
    if (isNaN() || isInfinite()) default else coerceIn(min, max)

/**
 * Range and format clamp applied to settings, so hand-edited or corrupt stored values
 * stay within usable bounds.
 */
fun AppSettings.sanitizeSettings(): AppSettings {
    // 15,000 is below the 20,000 upper bound, so the range given to the max clamp is never empty
    // and coerceIn cannot throw.
    val tapDelayMin = tapDelayMinMs.coerceIn(0L, 15_000L)
    // Keeps max ≥ min. For example, min 16,000 and max 900 become min 15,000 and max 15,000.
    val tapDelayMax = tapDelayMaxMs.coerceIn(tapDelayMin, 20_000L)
    // Stored marketId must be a registry entry; anything else becomes empty.
    val safeMarketId = MarketRegistry.findByCode(marketId)?.id ?: ""
    // Zone overrides: keys are compacted postcodes that must match the alphanumeric code
    // pattern; values must be finite and are clamped to [0, 1]. Other entries are dropped.
    val zoneOverridesJson = runCatching {
        // Malformed JSON throws here, and the surrounding runCatching replaces the whole override
        // map with "{}".
        val raw = JSONObject(this.zoneOverridesJson)
        val out = JSONObject()
        val keys = raw.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // A key that cannot be compacted, or whose compacted form fails the pattern, is
            // skipped with continue. The rest of the map is still kept.
            val normalized = PostcodeParser.compact(key)
                ?.takeIf { PostcodeParser.alnumCode.matches(it) }
                ?: continue
            // optDouble yields NaN for a value it cannot read as a number. That entry is skipped,
            // as are infinite values.
            val v = raw.optDouble(key, Double.NaN).takeIf { !it.isNaN() && !it.isInfinite() } ?: continue
            // A value of 1.7 is stored as 1.0 and -0.2 as 0.0. If two raw keys compact to the same
            // postcode, the one iterated last overwrites the earlier one.
            out.put(normalized, v.coerceIn(0.0, 1.0))
        }
        out.toString()
    }.getOrDefault("{}")
    // Only the fields named here change. Every other field is carried over from the receiver as it
    // is.
    return copy(
        minFare = minFare.clampOrDefault(8.0, 0.0, 500.0),
        minPerHour = minPerHour.clampOrDefault(40.0, 1.0, 500.0),
        minPerKm = minPerKm.clampOrDefault(1.10, 0.01, 20.0),
        maxPickupKm = maxPickupKm.clampOrDefault(5.0, 0.1, 100.0),
        maxPickupKmMatch = maxPickupKmMatch.clampOrDefault(3.5, 0.1, 100.0),
        minRiderRating = minRiderRating.clampOrDefault(4.50, 0.0, 5.0),
        // Clamped to 0..50000 cents and snapped to the nearest 50c.
        autoRejectFloorCents = run {
            // Unlike readSettings' migration, this snap is not bounded by a market fare range,
            // only by 0..50,000.
            val clampedCents = autoRejectFloorCents.coerceIn(0, 50_000)
            val remainder = clampedCents % 50
            // For example, 12,345 has remainder 45, and 90 > 50, so it becomes 12,350. The largest
            // result is 50,000, because a value that high has remainder 0.
            if (remainder * 2 <= 50) clampedCents - remainder else clampedCents + (50 - remainder)
        },
        // Filter to the known DisplayFields token set.
        notifFields = DisplayFields.normalize(notifFields),
        strandingWeightMins = strandingWeightMins.clampOrDefault(18.0, 0.0, 180.0),
        nightStartHour = nightStartHour.coerceIn(0, 23),
        nightBarMultiplier = nightBarMultiplier.clampOrDefault(1.25, 1.0, 3.0),
        nightStrandingThreshold = nightStrandingThreshold.clampOrDefault(0.40, 0.0, 1.0),
        acceptScoreCutoff = acceptScoreCutoff.clampOrDefault(50.0, 0.0, 100.0),
        wPerHour = wPerHour.clampOrDefault(40.0, 0.0, 100.0),
        wPerKm = wPerKm.clampOrDefault(25.0, 0.0, 100.0),
        wZone = wZone.clampOrDefault(20.0, 0.0, 100.0),
        wPickup = wPickup.clampOrDefault(15.0, 0.0, 100.0),
        bonusPriority = bonusPriority.clampOrDefault(3.0, 0.0, 50.0),
        bonusBigTicket = bonusBigTicket.clampOrDefault(5.0, 0.0, 50.0),
        tapDelayMinMs = tapDelayMin,
        tapDelayMaxMs = tapDelayMax,
        autoTuneIntervalDays = autoTuneIntervalDays.coerceIn(1, 90),
        autoTuneMaxDeltaPct = autoTuneMaxDeltaPct.clampOrDefault(0.15, 0.01, 0.5),
        // Speed-warning offset and per-tier default caps, clamped to a sensible band.
        speedMarginKmh = speedMarginKmh.coerceIn(0, 30),
        speedCityKmh = speedCityKmh.coerceIn(20, 130),
        speedHighwayKmh = speedHighwayKmh.coerceIn(50, 160),
        dormantAfterMin = dormantAfterMin.coerceIn(5, 480),
        // Endpoint format — must be empty OR start with `https://`; anything else is
        // cleared. Bounded in length.
        backupEndpoint = backupEndpoint.trim()
            // Trailing slashes are stripped before the length cap and the prefix check.
            .trimEnd('/')
            .take(512)
            .let { e -> if (e.isEmpty() || e.startsWith("https://")) e else "" },
        // A negative share start time is reset to 0.
        mapReportsShareSinceMs = mapReportsShareSinceMs.coerceAtLeast(0L),
        // Normalised base URL, or empty when it can't be normalised.
        apiBaseUrl = ApiEndpoints.normalizeBaseUrl(apiBaseUrl) ?: "",
        marketId = safeMarketId,
        zoneOverridesJson = zoneOverridesJson,
        // A negative last-run timestamp is reset to 0.
        lastAutoTuneMs = lastAutoTuneMs.coerceAtLeast(0L),
        // Trimmed and capped at 512 characters.
        geminiApiKey = geminiApiKey.trim().take(512),
        // Trust-calibration threshold kept within 0.5..1.0.
        trustAgreementTarget = trustAgreementTarget.clampOrDefault(0.85, 0.5, 1.0),
        // Rider-greeting text: trimmed, whitespace collapsed to single spaces and capped at
        // 300 characters. An empty result is valid.
        riderGreetingText = riderGreetingText
            .trim()
            .replace(Regex("\\s+"), " ")
            .take(300),
        // Pre-warm clamps: gap 1..24 h, heat / defog thresholds -20..15 °C,
        // stop-after 5..40 minutes.
        warmCarGapHours = warmCarGapHours.coerceIn(1, 24),
        warmCarHeatAtOrBelowC = warmCarHeatAtOrBelowC.clampOrDefault(5.0, -20.0, 15.0),
        warmCarDefogAtOrBelowC = warmCarDefogAtOrBelowC.clampOrDefault(0.0, -20.0, 15.0),
        warmCarStopAfterMin = warmCarStopAfterMin.coerceIn(5, 40),
        // Cool threshold within 18..40 °C and at least 3 °C above the heat threshold.
        warmCarCoolAtOrAboveC = warmCarCoolAtOrAboveC
            .clampOrDefault(26.0, 18.0, 40.0)
            .let { cool ->
                val heat = warmCarHeatAtOrBelowC.clampOrDefault(5.0, -20.0, 15.0)
                if (cool < heat + 3.0) heat + 3.0 else cool
            },
        warmCarSeatLevel = warmCarSeatLevel.coerceIn(1, 3),
        // Re-emit the schedules in canonical form, dropping lines that fail to parse.
        warmCarSchedules = ScheduleCodec.format(ScheduleCodec.parse(warmCarSchedules)),
    )
}

/**
 * Records the map-reports sharing choice. The share start time is set to [nowMs] only when
 * sharing is on and was either off before or had no valid start time.
 */
fun AppSettings.withTimeout(share: Boolean, nowMs: Long): AppSettings =
    copy(
        mapReportsShare = share,
        mapReportsAsked = true,
        mapReportsShareSinceMs = if (share && (!mapReportsShare || mapReportsShareSinceMs <= 0L)) {
            // Sharing is being switched on, or is on without a positive start time, so the start
            // time becomes now. Re-confirming an already-on share keeps its original time.
            nowMs
        } else {
            // Also taken when share is false. Turning sharing off keeps the previous start time
            // rather than clearing it.
            mapReportsShareSinceMs
        },
    )

/** Applies the market's default thresholds, fare floor and id, then its speed profile. */
fun AppSettings.withMarket(market: Market): AppSettings {
    // The market defaults overwrite the user's fare, hourly, per-km and pickup thresholds
    // outright, even if the user had customised them.
    val d = market.defaults
    // A non-finite market minimum fare falls back to an 800-cent floor, matching the other
    // fallbacks in this file.
    val fareFloorCents = if (d.minFare.isNaN() || d.minFare.isInfinite()) {
        800
    } else {
        val major = d.minFare.coerceIn(0.0, 500.0)
        // For example, a market minimum of 7.75 gives 775 cents. The remainder is 25, a tie, so
        // the floor snaps down to 750.
        val cents = Math.round(major * 100).toInt().coerceIn(0, 50_000)
        // Snap to nearest 50c
        val remainder = cents % 50
        if (remainder * 2 <= 50) cents - remainder else cents + (50 - remainder)
    }
    // The id is set before the speed profile is applied. The profile switch still only happens
    // when the current speed values match a built-in profile.
    return copy(
        minFare = d.minFare,
        minPerHour = d.minPerHour,
        minPerKm = d.minPerKm,
        maxPickupKm = d.maxPickupKm,
        maxPickupKmMatch = d.maxPickupKmMatch,
        autoRejectFloorCents = fareFloorCents,
        marketId = market.id,
    ).applyMarketDefaults(market)
}

/**
 * Applies the market's speed profile (margin, city and highway caps together), but only
 * while the current values still equal one of the built-in profiles; customised values
 * are left untouched.
 */
fun AppSettings.applyMarketDefaults(market: Market): AppSettings {
    // Margin, city and highway caps are compared as one triple. Changing any one of them makes the
    // whole set count as customised.
    val current = TierProfile(speedMarginKmh, speedCityKmh, speedHighwayKmh)
    // Customised speed values are returned untouched, so a market change never overrides a
    // driver's own limits.
    if (current != TileCodec.URBAN_PROFILE && current != TileCodec.RURAL_PROFILE) return this
    // A settings object on the urban profile moved to a rural-profile market gets all three rural
    // values. One on the rural profile moved back gets the urban values.
    val profile = if (market.usesRuralSpeedProfile()) TileCodec.RURAL_PROFILE else TileCodec.URBAN_PROFILE
    return copy(
        speedMarginKmh = profile.marginKmh,
        speedCityKmh = profile.cityKmh,
        speedHighwayKmh = profile.highwayKmh,
    )
}
