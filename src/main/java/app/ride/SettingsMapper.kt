/*
 * Works as a function object that applies imported backup settings to either Thresholds or a
 * VehicleConfig, chosen by kind. The argument is cast to the matching type, so passing the wrong
 * type throws ClassCastException. Thresholds are handed to SettingsCodec.applySettings, which
 * skips the section keys. For a vehicle, each field is read from the vehicle section, with the
 * current value as the fallback. The result is then passed through sanitized(). The vehicle kind
 * is taken only when its text exactly matches an enum constant name; otherwise the current kind
 * stays.
 */
package app.ride

/**
 * Applies the imported settings in [source]: to thresholds when [kind] is 0, otherwise to a
 * vehicle config, keeping the current value for every key that is missing or null.
 */
class SettingsMapper(private val source: BackupContents, private val kind: Int) : (Any) -> Any {
    override fun invoke(data: Any): Any {
        // Only 0 selects thresholds, and every other value, including negatives, takes the vehicle
        // branch.
        return when (kind) {
            // Section keys are excluded here, so nested sections in the settings object are not
            // applied as threshold values.
            0 -> SettingsCodec.applySettings(
                o = source.settings,
                data as Thresholds,
                skip = SettingsCodec.SECTION_KEYS,
            )

            else -> (data as VehicleConfig).copy(
                name = if (source.vehicle.has("name") && !source.vehicle.isNull("name")) {
                    // The name is read only when the key is present and not JSON null, so a null
                    // entry keeps the current name instead of replacing it.
                    source.vehicle.optString("name", data.name)
                } else {
                    // The current name is kept when the key is absent or null.
                    data.name
                },
                kind = VehicleKind.values().firstOrNull { it.name == source.vehicle.optString("kind", "") } ?: data.kind,
                useNetEarnings = SettingsCodec.readBoolean(source.vehicle, "useNetEarnings", data.useNetEarnings),
                fixedMonthlyCost = SettingsCodec.readDouble(source.vehicle, "fixedMonthlyCost", data.fixedMonthlyCost),
                preferChargerBelowKm = SettingsCodec.readDouble(source.vehicle, "preferChargerBelowKm", data.preferChargerBelowKm),
                chargerFsasCsv = if (source.vehicle.has("chargerFsasCsv") && !source.vehicle.isNull("chargerFsasCsv")) {
                    // The charger list uses the same present-and-not-null guard as name; an empty
                    // string in the backup still replaces the current value.
                    source.vehicle.optString("chargerFsasCsv", data.chargerFsasCsv)
                } else {
                    // The current charger list is kept when the key is absent or null.
                    data.chargerFsasCsv
                },
                enabled = SettingsCodec.readBoolean(source.vehicle, "enabled", data.enabled),
                fullRangeKm = SettingsCodec.readDouble(source.vehicle, "fullRangeKm", data.fullRangeKm),
                reserveRangeKm = SettingsCodec.readDouble(source.vehicle, "reserveRangeKm", data.reserveRangeKm),
                lowBatteryPercent = SettingsCodec.readDouble(source.vehicle, "lowBatteryPercent", data.lowBatteryPercent),
                considerRange = SettingsCodec.readBoolean(source.vehicle, "considerRange", data.considerRange),
                rejectIfInsufficientRange = SettingsCodec.readBoolean(
                    source.vehicle,
                    "rejectIfInsufficientRange",
                    data.rejectIfInsufficientRange,
                ),
                kwhPer100Km = SettingsCodec.readDouble(source.vehicle, "kwhPer100Km", data.kwhPer100Km),
                energyCostPerKwh = SettingsCodec.readDouble(source.vehicle, "energyCostPerKwh", data.energyCostPerKwh),
                otherCostPerKm = SettingsCodec.readDouble(source.vehicle, "otherCostPerKm", data.otherCostPerKm),
                drivingHoursPerMonth = SettingsCodec.readDouble(source.vehicle, "drivingHoursPerMonth", data.drivingHoursPerMonth),
                autoPullWhileOnline = SettingsCodec.readBoolean(
                    source.vehicle,
                    "autoPullWhileOnline",
                    data.autoPullWhileOnline,
                ),
            ).sanitized()
        }
    }
}
