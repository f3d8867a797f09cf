/*
 * Keeps the app settings in the preferences DataStore and exposes them as flows: each DataStore
 * snapshot is read into a Thresholds, combined with the license state, and deduplicated before
 * collectors see it. Writes go through collectSettings or collectItems, which each run one
 * DataStore edit and hand a Ref holder to a helper object, so a value computed inside the edit can
 * be returned once the edit finishes. writeSettings turns a Thresholds into preference entries,
 * normalizing it first and keeping the Gemini key encrypted. validateApiKey restores the settings
 * from a stored JSON backup and then deletes that backup.
 */
package app.ride

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import org.json.JSONObject as JsonObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads and writes the app settings kept in the preferences DataStore.
 */
class SettingsRepository(ctx: Context) {
    /**
     * Kept so that each suspend method can look up the DataStore again through
     * DataStoreProvider.of(context) when it runs.
     */
    val context: Context = ctx
    /** [settings] under the name the start-up collectors and the demand share read. */
    val store: Flow<Thresholds> get() = settings
    /**
     * Maps every DataStore emission through readSettings with no deduplication of its own;
     * repeated equal values are dropped only further down, in settings.
     */
    val storedSettings: Flow<Thresholds> = DataStoreProvider.of(ctx).data.map { prefs ->
        readSettings(prefs)
    }
    /**
     * Emits the stored settings with every feature the license does not allow switched off
     * (SettingsApplier.applyFlags), again whenever the license state changes; distinctUntilChanged
     * drops any value equal to the previous one. Nothing is emitted until both flows have
     * produced a value.
     */
    val settings: Flow<Thresholds> = combine(storedSettings, LicenseManager.stateObservable) { stored, license ->
        SettingsApplier.applyFlags(stored, license)
    }.distinctUntilChanged()
    /** The shift mini window's style, from the gated settings. */
    val miniWindowMode: Flow<MiniWindowMode> = settings.map { it.shiftMiniWindow }.distinctUntilChanged()

    /**
     * Returns true when a non-blank settings backup is stored.
     */
    public suspend fun hasApiKey(): Boolean {
        // first() reads one current snapshot, suspending until the DataStore has produced it, and
        // does not keep observing.
        val snapshot = DataStoreProvider.of(context).data.first()
        val json = snapshot.get(SettingsStore.thresholdsBackup)
        // Null, empty and whitespace-only values all count as no backup.
        return !json.isNullOrBlank()
    }

    /**
     * Restores the settings from the stored backup and returns true;
     * returns false when no backup is stored.
     */
    public suspend fun validateApiKey(): Boolean {
        val snapshot = DataStoreProvider.of(context).data.first()
        // Returns before anything is written when the backup key is absent or blank.
        val json = snapshot.get(SettingsStore.thresholdsBackup)
            ?.takeIf { it.isNotBlank() } ?: return false

        // Malformed JSON makes the JsonObject constructor throw, and parseSettings runs before any
        // edit, so nothing has been written and the backup is left in place.
        val restored = SettingsStore.parseSettings(JsonObject(json))
        // The block ignores the settings it is given, so the value handed on is always the
        // restored backup, whatever is stored now.
        collectSettings { restored }
        // This removal is a second, separate edit after the restore, so the two are not one
        // transaction; if the restore throws, this step is never reached and the backup stays.
        DataStoreProvider.of(context).edit { prefs ->
            prefs.remove(SettingsStore.thresholdsBackup)
        }
        // True is reached only after both edits have completed without throwing.
        return true
    }

    /**
     * Applies [block] to the stored settings inside a single DataStore edit
     * and returns the settings that were written.
     */
    public suspend fun collectSettings(
        block: (Thresholds) -> Thresholds
    ): Thresholds {
        // A Ref is used because edit returns Preferences, not the helper's value; the default
        // Thresholds() is what the caller gets if the updater never assigns element.
        val result = Ref.ObjectRef<Thresholds>().apply {
            element = Thresholds()
        }
        // The bound update method of a fresh ChangeStateUpdater, which holds the Ref, the block
        // and this repository, becomes the edit transform; edit suspends until the write has
        // finished, so result.element is read only afterwards.
        DataStoreProvider.of(context).edit(ChangeStateUpdater(result, block, this)::update)
        return result.element
    }

    /**
     * Runs a DataStore edit driven by [onData] and returns the value it produced.
     */
    suspend fun collectItems(
        onData: (Thresholds) -> Thresholds?
    ): Pair<Thresholds?, Thresholds?>? {
        // Unlike collectSettings, the Ref starts with no value, so null is returned when
        // WindowEncoder never sets it.
        val result = Ref.ObjectRef<Pair<Thresholds?, Thresholds?>?>()

        // The WindowEncoder receives this repository, onData and the Ref, and its encode method is
        // run as the transform of a single edit.
        DataStoreProvider.of(context).edit(WindowEncoder(this, onData, result)::encode)

        return result.element
    }

    /**
     * Writes every field of the normalized settings into [prefs];
     * the Gemini API key is stored encrypted.
     */
    fun writeSettings(
        prefs: MutablePreferences,
        appSettings: Thresholds
    ) {
        // Normalizing once means every field below, and the Gemini key comparison, use the same
        // normalized copy rather than the raw input.
        val normalized = DataStoreProvider.normalize(appSettings)

        // Every value this object holds, including timestamps and flags such as setupDone, is
        // written on each save, so a block that returns a copy with a field reset overwrites the
        // stored value.
        prefs.set(SettingsStore.enabled, normalized.enabled)
        prefs.set(SettingsStore.dryRun, normalized.dryRun)
        // Enum fields are stored by constant name, so renaming a constant changes the text written
        // under its key.
        prefs.set(SettingsStore.assistMode, normalized.assistMode.name)
        prefs.set(SettingsStore.captureMode, normalized.captureMode.name)
        prefs.set(SettingsStore.debugMode, normalized.debugMode)
        prefs.set(SettingsStore.manualTapAction, normalized.manualTapAction.name)
        prefs.set(SettingsStore.minFare, normalized.minFare)
        prefs.set(SettingsStore.minPerHour, normalized.minPerHour)
        prefs.set(SettingsStore.minPerKm, normalized.minPerKm)
        prefs.set(SettingsStore.maxPickupKm, normalized.maxPickupKm)
        prefs.set(SettingsStore.maxPickupKmMatch, normalized.maxPickupKmMatch)
        prefs.set(SettingsStore.minRiderRating, normalized.minRiderRating)
        prefs.set(SettingsStore.allowExtraDestination, normalized.allowExtraDestination)
        // Key names and field names differ in several places, as here, where autoReject holds
        // autoRejectBelowFare; this pairing decides which key carries which value.
        prefs.set(SettingsStore.autoReject, normalized.autoRejectBelowFare)
        prefs.set(SettingsStore.autoRejectFloorCents, normalized.autoRejectFloorCents)
        // The legacy fare key is always cleared.
        prefs.remove(SettingsStore.autoRejectFare)
        prefs.set(SettingsStore.strictReject, normalized.strictReject)
        prefs.set(SettingsStore.actionObserveOnly, normalized.actionObserveOnly)
        prefs.set(SettingsStore.popupAlerts, normalized.popupAlerts)
        prefs.set(SettingsStore.notifDesign, normalized.notifDesign.name)
        // The names are joined with commas and no spaces, e.g. [A, B] becomes "A,B", and an empty
        // list is written as an empty string.
        prefs.set(
            SettingsStore.notifFields,
            normalized.notifFields.joinToString(",") { it.name }
        )
        prefs.set(SettingsStore.verdictDesign, normalized.verdictDesign.name)
        prefs.set(SettingsStore.cardStyle, normalized.cardStyle.name)
        prefs.set(SettingsStore.bigBanner, normalized.bigBanner)
        prefs.set(SettingsStore.lockedFullScreen, normalized.lockedFullScreen)
        prefs.set(SettingsStore.shiftPip, normalized.shiftPip)
        prefs.set(SettingsStore.shiftMiniWindow, normalized.shiftMiniWindow.name)
        // The key strandingWeight holds the value of strandingWeightMins.
        prefs.set(SettingsStore.strandingWeight, normalized.strandingWeightMins)
        prefs.set(SettingsStore.nightStartHour, normalized.nightStartHour)
        prefs.set(SettingsStore.nightBarMult, normalized.nightBarMultiplier)
        prefs.set(SettingsStore.nightStrandTh, normalized.nightStrandingThreshold)
        prefs.set(SettingsStore.acceptCutoff, normalized.acceptScoreCutoff)
        prefs.set(SettingsStore.wPerHour, normalized.wPerHour)
        prefs.set(SettingsStore.wPerKm, normalized.wPerKm)
        prefs.set(SettingsStore.wZone, normalized.wZone)
        prefs.set(SettingsStore.wPickup, normalized.wPickup)
        prefs.set(SettingsStore.bonusPriority, normalized.bonusPriority)
        prefs.set(SettingsStore.bonusBig, normalized.bonusBigTicket)
        prefs.set(SettingsStore.useStranding, normalized.useStranding)
        prefs.set(SettingsStore.useNight, normalized.useNightMode)
        prefs.set(SettingsStore.useRatingGate, normalized.useRatingGate)
        prefs.set(SettingsStore.tapDelayMin, normalized.tapDelayMinMs)
        prefs.set(SettingsStore.tapDelayMax, normalized.tapDelayMaxMs)
        prefs.set(SettingsStore.aiUseOwnKey, normalized.aiUseOwnKey)
        // The value already in prefs is decrypted so it can be compared in plain form with the
        // wanted key; orEmpty stands in when no value is stored or decrypt yields null.
        val geminiKey = SettingsStore.geminiApiKey
        val existingGeminiStored = prefs.get(geminiKey)
        val existingGeminiApiKey = existingGeminiStored?.let { SettingsStore.decrypt(it) }.orEmpty()
        val desiredGeminiApiKey = normalized.geminiApiKey
        // A blank wanted key, whether empty or only whitespace, deletes the stored entry instead
        // of encrypting it.
        if (desiredGeminiApiKey.isBlank()) {
            prefs.remove(geminiKey)
        } else if (
            // Re-encrypt only when the key changed or the stored value is not in the encrypted format.
            desiredGeminiApiKey != existingGeminiApiKey ||
            existingGeminiStored == null ||
            !existingGeminiStored.startsWith("enc:v1:", false)
        ) {
            // Failing to encrypt throws out of the edit transform, and a DataStore edit whose
            // transform throws commits none of its changes. When the key is unchanged and already
            // carries the case-sensitive "enc:v1:" prefix, this branch is skipped and the stored
            // ciphertext is left as it is.
            val encryptedGeminiApiKey = SettingsStore.encrypt(desiredGeminiApiKey)
                ?: throw IllegalStateException("Unable to encrypt Gemini API key")
            prefs.set(geminiKey, encryptedGeminiApiKey)
        }
        // The zone overrides are stored as the JSON text the settings already hold, and this
        // method does not parse or check it.
        prefs.set(SettingsStore.zoneOverrides, normalized.zoneOverridesJson)
        prefs.set(SettingsStore.marketId, normalized.marketId)
        prefs.set(SettingsStore.cityId, normalized.cityId)
        prefs.set(SettingsStore.dormancyEnabled, normalized.dormancyEnabled)
        prefs.set(SettingsStore.dormantAfterMin, normalized.dormantAfterMin)
        prefs.set(SettingsStore.autoWakeEnabled, normalized.autoWakeEnabled)
        prefs.set(SettingsStore.trafficEnabled, normalized.trafficEnabled)
        prefs.set(SettingsStore.speedWarnings, normalized.speedWarnings)
        prefs.set(SettingsStore.speedMarginKmh, normalized.speedMarginKmh)
        prefs.set(SettingsStore.speedCityKmh, normalized.speedCityKmh)
        prefs.set(SettingsStore.speedHighwayKmh, normalized.speedHighwayKmh)
        // Endpoint and URL strings are copied from the normalized settings as they are.
        prefs.set(SettingsStore.backupEndpoint, normalized.backupEndpoint)
        prefs.set(SettingsStore.backupAutoUpload, normalized.backupAutoUpload)
        prefs.set(SettingsStore.crashReportsEnabled, normalized.crashReportsEnabled)
        prefs.set(SettingsStore.diagEvents, normalized.featureDiagnosticsEnabled)
        prefs.set(SettingsStore.mapReportsOn, normalized.mapReportsEnabled)
        prefs.set(SettingsStore.mapReportsShare, normalized.mapReportsShare)
        prefs.set(SettingsStore.mapReportsAsked, normalized.mapReportsAsked)
        // The share start time is stored like any other field, so it holds whatever value the
        // settings carry at the time of the save.
        prefs.set(SettingsStore.mapReportsShareSinceMs, normalized.mapReportsShareSinceMs)
        prefs.set(SettingsStore.shareDemand, normalized.shareDemand)
        prefs.set(SettingsStore.apiBaseUrl, normalized.apiBaseUrl)
        prefs.set(SettingsStore.autotuneEnabled, normalized.autoTuneEnabled)
        prefs.set(SettingsStore.autotuneIntervalDays, normalized.autoTuneIntervalDays)
        prefs.set(SettingsStore.autotuneMaxDelta, normalized.autoTuneMaxDeltaPct)
        // The last auto-tune time is written back from the settings on every save, so editing
        // other settings keeps it only if the block passes it through.
        prefs.set(SettingsStore.autotuneLastMs, normalized.lastAutoTuneMs)
        prefs.set(SettingsStore.themeMode, normalized.themeMode.name)
        prefs.set(SettingsStore.shiftModeOnArm, normalized.shiftModeOnArm)
        prefs.set(SettingsStore.setupDone, normalized.setupDone)
        // Setup and onboarding state is saved together with the tuning values in the same edit.
        prefs.set(SettingsStore.trustAgreementTarget, normalized.trustAgreementTarget)
        prefs.set(SettingsStore.goalsSet, normalized.goalsSet)
        prefs.set(SettingsStore.greetOn, normalized.riderGreetingEnabled)
        prefs.set(SettingsStore.greetText, normalized.riderGreetingText)
        prefs.set(SettingsStore.greetTrigger, normalized.riderGreetingTrigger.name)
        prefs.set(SettingsStore.warmCarOn, normalized.warmCarEnabled)
        prefs.set(SettingsStore.warmCarGapH, normalized.warmCarGapHours)
        prefs.set(SettingsStore.warmCarHeatC, normalized.warmCarHeatAtOrBelowC)
        prefs.set(SettingsStore.warmCarDefogC, normalized.warmCarDefogAtOrBelowC)
        prefs.set(SettingsStore.warmCarAlwaysDefog, normalized.warmCarAlwaysDefog)
        prefs.set(SettingsStore.warmCarStopMin, normalized.warmCarStopAfterMin)
        prefs.set(SettingsStore.warmCarCoolOn, normalized.warmCarCoolEnabled)
        prefs.set(SettingsStore.warmCarCoolC, normalized.warmCarCoolAtOrAboveC)
        prefs.set(SettingsStore.warmCarSeatOn, normalized.warmCarSeatHeat)
        prefs.set(SettingsStore.warmCarSeatLevel, normalized.warmCarSeatLevel)
        prefs.set(SettingsStore.warmCarWheelOn, normalized.warmCarWheelHeat)
        prefs.set(SettingsStore.warmCarSchedOn, normalized.warmCarSchedulesOn)
        prefs.set(SettingsStore.warmCarSched, normalized.warmCarSchedules)
        // autoAcceptEnabled and autoAcceptConfirmed go to separate keys, and this method does not
        // tie one to the other.
        prefs.set(SettingsStore.autoAcceptEnabled, normalized.autoAcceptEnabled)
        prefs.set(SettingsStore.autoAcceptConfirmed, normalized.autoAcceptConfirmed)
        prefs.set(SettingsStore.vibrationEnabled, normalized.vibrationEnabled)
        prefs.set(SettingsStore.warmOfferTimeoutFromManual, normalized.warmOfferTimeoutFromManual)
        prefs.set(SettingsStore.enablePersonalSchedule, normalized.enablePersonalSchedule)
        prefs.set(SettingsStore.enableStartupSchedule, normalized.enableStartupSchedule)
        prefs.set(SettingsStore.enableOfferTimeout, normalized.enableOfferTimeout)
        prefs.set(SettingsStore.warmEnabledColumnMiss, normalized.warmEnabledColumnMiss)
        prefs.set(SettingsStore.extendedFilterEnabled, normalized.extendedFilterEnabled)
        prefs.set(SettingsStore.strictModeEnabled, normalized.strictModeEnabled)
        prefs.set(SettingsStore.blockHighways, normalized.blockHighways)
        prefs.set(SettingsStore.blockManualSelection, normalized.blockManualSelection)
        prefs.set(SettingsStore.blockWifi, normalized.blockWifi)
        prefs.set(SettingsStore.dynamicStepEnabled, normalized.dynamicStepEnabled)
        prefs.set(SettingsStore.exactStepEnabled, normalized.exactStepEnabled)
        prefs.set(SettingsStore.cappedStepEnabled, normalized.cappedStepEnabled)
        prefs.set(SettingsStore.checkAppraiseLocation, normalized.checkAppraiseLocation)
        prefs.set(SettingsStore.enableCustomPriceDialog, normalized.enableCustomPriceDialog)
        prefs.set(SettingsStore.rideWhileDispatching, normalized.rideWhileDispatching)
        prefs.set(SettingsStore.highFareCAR, normalized.highFareCAR)
        prefs.set(SettingsStore.notificationsEnabled, normalized.notificationsEnabled)
        prefs.set(SettingsStore.keepScreenOn, normalized.keepScreenOn)
        prefs.set(SettingsStore.showStatistics, normalized.showStatistics)
        prefs.set(SettingsStore.soundAlertEnabled, normalized.soundAlertEnabled)
        prefs.set(SettingsStore.suggestionsEnabled, normalized.suggestionsEnabled)
        prefs.set(SettingsStore.autoDirections, normalized.autoDirections)
        // The free-text note is stored as given after normalization.
        prefs.set(SettingsStore.note, normalized.note)
        prefs.set(SettingsStore.offset, normalized.offset)
        prefs.set(SettingsStore.ratePerKm, normalized.ratePerKm)
        prefs.set(SettingsStore.ratePerMin, normalized.ratePerMin)
        prefs.set(SettingsStore.acceptanceFactor, normalized.acceptanceFactor)
        prefs.set(SettingsStore.maxStops, normalized.maxStops)
        prefs.set(SettingsStore.snoozeMinutes, normalized.snoozeMinutes)
        // The account id is written like any other field, so a block that returns settings without
        // it overwrites the stored one.
        prefs.set(SettingsStore.accountId, normalized.accountId)
        prefs.set(SettingsStore.includeFixedCost, normalized.includeFixedCost)
        prefs.set(SettingsStore.targetHourlyRate, normalized.targetHourlyRate)
        prefs.set(SettingsStore.minMargin, normalized.minMargin)
        prefs.set(SettingsStore.maxDeduction, normalized.maxDeduction)
        prefs.set(SettingsStore.monthlyCost, normalized.monthlyCost)
        prefs.set(SettingsStore.monthlyHours, normalized.monthlyHours)
        prefs.set(SettingsStore.recentWeeklyKm, normalized.recentWeeklyKm)
        prefs.set(SettingsStore.scale, normalized.scale)
        prefs.set(SettingsStore.showOverlay, normalized.showOverlay)
        prefs.set(SettingsStore.paused, normalized.paused)
        prefs.set(SettingsStore.muted, normalized.muted)
        prefs.set(SettingsStore.active, normalized.active)
        // No keys other than those set or removed here are touched, so entries such as the
        // settings backup keep their current values after a save.
        prefs.set(SettingsStore.showDetails, normalized.showDetails)
    }

    /** [collectSettings] under the name the config tab's save and the starter rules call it by. */
    suspend fun update(block: (Thresholds) -> Thresholds): Thresholds = collectSettings(block)
}
