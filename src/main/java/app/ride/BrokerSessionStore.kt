/*
 * Reads and writes vehicle settings, two connected-service sessions and the last vehicle snapshot
 * in the context's vehicle DataStore. The flows map every emission of the store's data, so
 * collectors get a fresh decrypted session or VehicleConfig after each change. Session reads and
 * all writes go through edit, whose block runs as one transaction. saveSettings only fills a
 * MutablePreferences, so it takes effect only when called inside such a block, as applyChange
 * does. Session tokens are written only through SettingsStore.encrypt and read back through
 * SettingsStore.decrypt.
 */
package app.ride

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BrokerSessionStore(private val ctx: Context) {

    /** The context the store was made with (its vehicle DataStore is [dataStore]). */
    val context: Context get() = ctx

    /**
     * Null when no Tesla broker session key is stored; otherwise whatever SettingsStore.decrypt
     * returns for the stored text.
     */
    val brokerSession: Flow<String?> = ctx.vehicleDataStore().data.map { preferences ->
        preferences[SettingsStore.TESLA_BROKER_SESSION]?.let(SettingsStore::decrypt)
    }

    /**
     * Same as brokerSession, for the Smartcar session key.
     */
    val smartcarSession: Flow<String?> = ctx.vehicleDataStore().data.map { preferences ->
        preferences[SettingsStore.SMARTCAR_SESSION]?.let(SettingsStore::decrypt)
    }

    /** The stored vehicle settings ([loadSettings]), again on every change. */
    val vehicle: Flow<VehicleConfig> = ctx.vehicleDataStore().data.map { preferences ->
        loadSettings(preferences.toMutablePreferences())
    }

    /**
     * Reads the session inside an edit block that writes nothing, so the read is ordered with
     * other edits queued on the same store; null when the key is absent.
     */
    suspend fun refreshBrokerAfter(timeoutMs: Long): String? {
        // Set from inside the edit lambda, since edit returns the store's Preferences rather than
        // the lambda's value.
        var current: String? = null
        ctx.vehicleDataStore().edit { preferences ->
            current = preferences[SettingsStore.TESLA_BROKER_SESSION]?.let(SettingsStore::decrypt)
        }
        return current
    }

    /**
     * The Tesla sign-in verifier saved when the sign-in started, if it was saved within the last
     * [timeoutMs]; read once ([CachedValueLoader] removes it in the same edit).
     */
    suspend fun sessionToken(timeoutMs: Long): String? {
        // The loader fills element, which starts null, so when the loader sets nothing the method
        // returns null.
        val holder = kotlin.jvm.internal.Ref.ObjectRef<String?>()
        ctx.vehicleDataStore().edit { preferences -> CachedValueLoader(timeoutMs, holder).load(preferences) }
        return holder.element
    }

    /**
     * Same read as refreshBrokerAfter, for the Smartcar session.
     */
    suspend fun refreshSmartcarAfter(timeoutMs: Long): String? {
        var brokerSettings: String? = null
        ctx.vehicleDataStore().edit { preferences ->
            brokerSettings = preferences[SettingsStore.SMARTCAR_SESSION]?.let(SettingsStore::decrypt)
        }
        return brokerSettings
    }

    /**
     * Removing a key that is not stored leaves the data as it was.
     */
    suspend fun clearBrokerSession() {
        ctx.vehicleDataStore().edit { preferences ->
            preferences.remove(SettingsStore.TESLA_BROKER_SESSION)
        }
    }

    suspend fun clearSmartcarSession() {
        ctx.vehicleDataStore().edit { preferences ->
            preferences.remove(SettingsStore.SMARTCAR_SESSION)
        }
    }

    /**
     * Both keys go in one edit, so collectors of the flows never see one session cleared while the
     * other is still stored.
     */
    suspend fun clearSessions() {
        ctx.vehicleDataStore().edit { preferences ->
            preferences.remove(SettingsStore.TESLA_BROKER_SESSION)
            preferences.remove(SettingsStore.SMARTCAR_SESSION)
        }
    }

    /**
     * Builds the config from stored keys, using the default shown for each missing one, then
     * returns it sanitized; before sanitizing, empty preferences give a disabled EV named Tesla
     * Model 3 with 500 km full range. Sessions are decrypted here, so the config holds plaintext
     * tokens.
     */
    fun loadSettings(preferences: MutablePreferences): VehicleConfig {
        val kindName = preferences[SettingsStore.KIND]
        // A stored name that matches no VehicleKind constant makes valueOf throw, and getOrDefault
        // turns that into EV; a missing name is read as EV's own name.
        val kind = runCatching { VehicleKind.valueOf(kindName ?: VehicleKind.EV.name) }
            .getOrDefault(VehicleKind.EV)
        return VehicleConfig(
            enabled = preferences[SettingsStore.ENABLED] ?: false,
            kind = kind,
            name = preferences[SettingsStore.NAME] ?: "Tesla Model 3",
            fullRangeKm = preferences[SettingsStore.FULL_RANGE] ?: 500.0,
            considerRange = preferences[SettingsStore.CONSIDER_RANGE] ?: true,
            reserveRangeKm = preferences[SettingsStore.RESERVE_KM] ?: 20.0,
            lowBatteryPercent = preferences[SettingsStore.LOW_BATT] ?: 15.0,
            rejectIfInsufficientRange = preferences[SettingsStore.REJECT_INSUFFICIENT] ?: true,
            kwhPer100Km = preferences[SettingsStore.KWH_100KM] ?: 16.0,
            energyCostPerKwh = preferences[SettingsStore.ENERGY_PRICE] ?: 0.078,
            otherCostPerKm = preferences[SettingsStore.OTHER_COST_KM] ?: 0.05,
            fixedMonthlyCost = preferences[SettingsStore.FIXED_MONTHLY_COST] ?: 0.0,
            drivingHoursPerMonth = preferences[SettingsStore.DRIVING_HOURS_MONTH] ?: 120.0,
            useNetEarnings = preferences[SettingsStore.USE_NET] ?: true,
            chargerFsasCsv = preferences[SettingsStore.CHARGER_FSAS] ?: "",
            preferChargerBelowKm = preferences[SettingsStore.PREFER_CHARGER_BELOW] ?: 80.0,
            teslaSessionToken = preferences[SettingsStore.TESLA_BROKER_SESSION]?.let(SettingsStore::decrypt).orEmpty(),
            teslaVin = preferences[SettingsStore.TESLA_VIN].orEmpty(),
            teslaVehicleDisplayName = preferences[SettingsStore.TESLA_DISPLAY_NAME].orEmpty(),
            teslaBrokerBaseUrl = preferences[SettingsStore.TESLA_BROKER_URL].orEmpty(),
            smartcarSessionToken = preferences[SettingsStore.SMARTCAR_SESSION]?.let(SettingsStore::decrypt).orEmpty(),
            smartcarVehicleId = preferences[SettingsStore.SMARTCAR_VEHICLE_ID].orEmpty(),
            smartcarVehicleName = preferences[SettingsStore.SMARTCAR_VEHICLE_NAME].orEmpty(),
            autoPullWhileOnline = preferences[SettingsStore.AUTO_PULL_ONLINE] ?: true,
            parkingFee = preferences[SettingsStore.PARKING_FEE] ?: 0.0,
        ).sanitized()
    }

    /**
     * Writes into the given preferences only; nothing is persisted unless the caller runs this
     * inside a DataStore edit, as applyChange does.
     */
    fun saveSettings(preferences: MutablePreferences, settings: VehicleConfig) {
        // Every value below comes from the sanitized copy, never from settings as passed.
        val cleanSettings = settings.sanitized()
        preferences[SettingsStore.ENABLED] = cleanSettings.enabled
        preferences[SettingsStore.KIND] = cleanSettings.kind.name
        preferences[SettingsStore.NAME] = cleanSettings.name
        preferences[SettingsStore.FULL_RANGE] = cleanSettings.fullRangeKm
        preferences[SettingsStore.CONSIDER_RANGE] = cleanSettings.considerRange
        preferences[SettingsStore.RESERVE_KM] = cleanSettings.reserveRangeKm
        preferences[SettingsStore.LOW_BATT] = cleanSettings.lowBatteryPercent
        preferences[SettingsStore.REJECT_INSUFFICIENT] = cleanSettings.rejectIfInsufficientRange
        preferences[SettingsStore.KWH_100KM] = cleanSettings.kwhPer100Km
        preferences[SettingsStore.ENERGY_PRICE] = cleanSettings.energyCostPerKwh
        preferences[SettingsStore.OTHER_COST_KM] = cleanSettings.otherCostPerKm
        preferences[SettingsStore.FIXED_MONTHLY_COST] = cleanSettings.fixedMonthlyCost
        preferences[SettingsStore.DRIVING_HOURS_MONTH] = cleanSettings.drivingHoursPerMonth
        preferences[SettingsStore.USE_NET] = cleanSettings.useNetEarnings
        val chargerCsv = cleanSettings.chargerFsasCsv
        // A blank list removes the key, and loadSettings then reads it back as an empty string.
        if (chargerCsv.isNullOrBlank()) {
            preferences.remove(SettingsStore.CHARGER_FSAS)
        } else {
            preferences[SettingsStore.CHARGER_FSAS] = chargerCsv
        }
        preferences[SettingsStore.PREFER_CHARGER_BELOW] = cleanSettings.preferChargerBelowKm
        preferences[SettingsStore.AUTO_PULL_ONLINE] = cleanSettings.autoPullWhileOnline
        preferences[SettingsStore.PARKING_FEE] = cleanSettings.parkingFee

        // Re-encrypt only when the session changed or is not yet stored in the encrypted format.
        val brokerEncoded = preferences[SettingsStore.TESLA_BROKER_SESSION]
        // Decrypted current value, or empty when absent, compared with the new plaintext token.
        val decodedBrokerSession = brokerEncoded?.let(SettingsStore::decrypt).orEmpty()
        val teslaToken = cleanSettings.teslaSessionToken
        // A blank token removes the key. Otherwise the token is encrypted again unless the stored
        // text already has the enc:v1: prefix and decrypts to the same token: a stored enc:v1:
        // value decrypting to abc with token abc writes nothing, while a stored value without the
        // prefix is rewritten even when it decrypts to the same token.
        when {
            teslaToken.isNullOrBlank() -> preferences.remove(SettingsStore.TESLA_BROKER_SESSION)
            teslaToken != decodedBrokerSession ||
                brokerEncoded == null ||
                !brokerEncoded.startsWith("enc:v1:") -> {
                // A null from encrypt throws IllegalStateException; when this runs inside a
                // DataStore edit, that fails the whole edit, so no half-saved settings are kept.
                val encrypted = SettingsStore.encrypt(teslaToken)
                    ?: error("Unable to encrypt Tesla broker session")
                preferences[SettingsStore.TESLA_BROKER_SESSION] = encrypted
            }
        }
        val vin = cleanSettings.teslaVin
        // Blank VIN, display name and broker URL remove their keys, and loadSettings reads a
        // missing one as empty.
        if (vin.isNullOrBlank()) preferences.remove(SettingsStore.TESLA_VIN) else preferences[SettingsStore.TESLA_VIN] = vin
        val displayName = cleanSettings.teslaVehicleDisplayName
        if (displayName.isNullOrBlank()) {
            preferences.remove(SettingsStore.TESLA_DISPLAY_NAME)
        } else {
            preferences[SettingsStore.TESLA_DISPLAY_NAME] = displayName
        }
        val brokerUrl = cleanSettings.teslaBrokerBaseUrl
        if (brokerUrl.isNullOrBlank()) {
            preferences.remove(SettingsStore.TESLA_BROKER_URL)
        } else {
            preferences[SettingsStore.TESLA_BROKER_URL] = brokerUrl
        }
        // The Smartcar session follows the same keep, remove or re-encrypt rule as the Tesla one.
        val smartcarEncoded = preferences[SettingsStore.SMARTCAR_SESSION]
        val smartcarToken = cleanSettings.smartcarSessionToken
        if (smartcarToken.isNullOrBlank()) {
            preferences.remove(SettingsStore.SMARTCAR_SESSION)
        } else if (smartcarToken != smartcarEncoded?.let(SettingsStore::decrypt).orEmpty() ||
            smartcarEncoded == null ||
            !smartcarEncoded.startsWith("enc:v1:")
        ) {
            val encrypted = SettingsStore.encrypt(smartcarToken) ?: error("Unable to encrypt Smartcar session")
            preferences[SettingsStore.SMARTCAR_SESSION] = encrypted
        }
        val vehicleId = cleanSettings.smartcarVehicleId
        if (vehicleId.isNullOrBlank()) preferences.remove(SettingsStore.SMARTCAR_VEHICLE_ID) else preferences[SettingsStore.SMARTCAR_VEHICLE_ID] = vehicleId
        val vehicleName = cleanSettings.smartcarVehicleName
        if (vehicleName.isNullOrBlank()) {
            preferences.remove(SettingsStore.SMARTCAR_VEHICLE_NAME)
        } else {
            preferences[SettingsStore.SMARTCAR_VEHICLE_NAME] = vehicleName
        }
    }

    /**
     * The snapshot is clamped before storing, and a missing reading removes the stored one rather
     * than keeping an older value.
     */
    suspend fun saveSnapshot(snapshot: VehicleState) {
        // Clamped once, outside the edit, so the transaction only copies values.
        val safeSnapshot = snapshot.clamped()
        ctx.vehicleDataStore().edit { preferences ->
            val battery = safeSnapshot.batteryPercent
            if (battery != null) preferences[SettingsStore.stateBatt] = battery else preferences.remove(SettingsStore.stateBatt)
            val range = safeSnapshot.rangeKm
            if (range != null) preferences[SettingsStore.stateRange] = range else preferences.remove(SettingsStore.stateRange)
            val odometer = safeSnapshot.odometerKm
            if (odometer != null) preferences[SettingsStore.stateOdo] = odometer else preferences.remove(SettingsStore.stateOdo)
            // Source and timestamp are always written, even when all three readings are missing.
            preferences[SettingsStore.stateSrc] = safeSnapshot.source.name
            preferences[SettingsStore.stateUpd] = safeSnapshot.updatedAtMs
        }
    }

    /**
     * Load, transform and save run in one edit, so no other edit lands between the read and the
     * write; an exception from transform or saveSettings leaves the store unchanged.
     */
    suspend fun applyChange(transform: (VehicleConfig) -> VehicleConfig) {
        ctx.vehicleDataStore().edit { preferences -> saveSettings(preferences, transform(loadSettings(preferences))) }
    }

    /** The Vehicle page's name for [clearBrokerSession]: the Tesla broker session ends. */
    suspend fun clearSession() = clearBrokerSession()

    /** [applyChange] with a stored-config change in its lambda form (e.g. [app.ui.SettingsCopier]). */
    suspend fun updateConfig(change: (Any?) -> Any?) = applyChange { change(it) as VehicleConfig }
}
