package app.ride

import app.earnings.EarningsJson
import app.setup.AppGraphAccess
import com.galletia.ridesentinel.data.AppDb
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.json.JSONObject

/**
 * Writes a backup ZIP of the app's data to [out]: `manifest.json` ([ExportData.manifest] with
 * [stamp]), the settings, the vehicle config, the context profiles, the database tables (offers,
 * Uber trips, requests, A/B records, offer feedback, expenses, ride events) and the earnings
 * ledger, the documents [BackupReader] reads back. API keys and vehicle sessions are never written.
 * With [includeSecrets] (the full copy taken before a restore) every row goes in; otherwise the
 * request log keeps its 300 newest rows, the A/B records their 5000 newest, and only the ride
 * events of the exported offers go in.
 */
suspend fun AppSupport.writeBackup(out: OutputStream, data: ExportData, stamp: String, includeSecrets: Boolean) {
    val context = data.context
    val db: AppDb = data.db
    val settings = SettingsRepository(context).storedSettings.first()
    val vehicle = VehicleConfigStore(context).config.first()
    @Suppress("UNCHECKED_CAST")
    val profiles = (ProfileRepository(context).profilesFlow as Flow<List<ContextProfile>>).first()
    val offers = db.offerDao().loadOffersSince(Long.MIN_VALUE)
    val ledger = AppGraphAccess.shiftStore(context)
    ledger.load()

    val documents = linkedMapOf(
        "manifest.json" to data.manifest(stamp),
        "settings.json" to SettingsCodec.toJsonObject(settings).toString(2),
        "vehicle.json" to vehicleJson(vehicle).toString(2),
        "profiles.json" to SettingsCodec.joinRows(profiles, SettingsCodec::profileJson),
        "offers.json" to SettingsCodec.joinRows(offers, SettingsCodec::offerJson),
        "uber_trips.json" to UberTripsExport(data).export().toString(),
        "requests.json" to RequestLogLoader(data, includeSecrets).load(),
        "ab_records.json" to AbJsonExporter(data, includeSecrets).export(),
        "feedback.json" to feedbackJsonLambda(data),
        "expenses.json" to ExpenseJsonExporter(data).export(),
        "ride_events.json" to RideEventsExport(data, includeSecrets, offers).export().toString(),
        "earnings.json" to EarningsJson.toJson(ledger.state.value),
    )
    val zip = ZipOutputStream(out)
    for ((name, text) in documents) {
        zip.putNextEntry(ZipEntry(name))
        zip.write(text.toByteArray(Charsets.UTF_8))
        zip.closeEntry()
    }
    // finish() completes the archive without closing the caller's stream.
    zip.finish()
    zip.flush()
}

/**
 * The vehicle config as `vehicle.json` holds it: the fields a restore reads back (SettingsMapper),
 * without the linked cars' sessions, VINs and broker address.
 */
private fun vehicleJson(v: VehicleConfig): JSONObject = JSONObject()
    .put("enabled", v.enabled)
    .put("kind", v.kind.name)
    .put("name", v.name)
    .put("fullRangeKm", v.fullRangeKm)
    .put("considerRange", v.considerRange)
    .put("reserveRangeKm", v.reserveRangeKm)
    .put("lowBatteryPercent", v.lowBatteryPercent)
    .put("rejectIfInsufficientRange", v.rejectIfInsufficientRange)
    .put("kwhPer100Km", v.kwhPer100Km)
    .put("energyCostPerKwh", v.energyCostPerKwh)
    .put("otherCostPerKm", v.otherCostPerKm)
    .put("fixedMonthlyCost", v.fixedMonthlyCost)
    .put("drivingHoursPerMonth", v.drivingHoursPerMonth)
    .put("useNetEarnings", v.useNetEarnings)
    .put("chargerFsasCsv", v.chargerFsasCsv)
    .put("preferChargerBelowKm", v.preferChargerBelowKm)
    .put("autoPullWhileOnline", v.autoPullWhileOnline)
