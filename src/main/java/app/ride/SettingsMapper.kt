package app.ride

/**
 * Applies the imported settings in [source]: to thresholds when [kind] is 0, otherwise to a
 * vehicle config, keeping the current value for every key that is missing or null.
 */
class SettingsMapper(private val source: BackupContents, private val kind: Int) : (Any) -> Any {
    override fun invoke(data: Any): Any {
        // Kind 0 needs Thresholds and any other kind needs a VehicleConfig, otherwise the cast
        // throws. The vehicle kind changes only on an exact enum name match, and the result goes
        // through sanitized() before it is returned.
        return when (kind) {
            0 -> SettingsCodec.applySettings(
                s = source.settings,
                data as Thresholds,
                keepName = SettingsCodec.settingKeys,
            )

            else -> (data as VehicleConfig).copy(
                name = if (source.vehicle.map.containsKey("name") && !source.vehicle.isNull("name")) {
                    // The key must be present and non-null. An explicit null keeps the current
                    // name instead of being read as a string.
                    source.vehicle.optString("name", data.name)
                } else {
                    // A missing key or a null value keeps the current name.
                    data.name
                },
                kind = SiteLookup.values().firstOrNull { it.name == source.vehicle.optString("kind", "") } ?: data.kind,
                useNetEarnings = SettingsCodec.readBooleanOrDefault(s = source.vehicle, "useNetEarnings", default = data.useNetEarnings),
                fixedMonthlyCost = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "fixedMonthlyCost", default = data.fixedMonthlyCost),
                preferChargerBelowKm = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "preferChargerBelowKm", default = data.preferChargerBelowKm),
                chargerFsasCsv = if (source.vehicle.map.containsKey("chargerFsasCsv") && !source.vehicle.isNull("chargerFsasCsv")) {
                    // Same rule as name: a missing key or a null value keeps the current CSV.
                    source.vehicle.optString("chargerFsasCsv", data.chargerFsasCsv)
                } else {
                    data.chargerFsasCsv
                },
                enabled = SettingsCodec.readBooleanOrDefault(s = source.vehicle, "enabled", default = data.enabled),
                fullRangeKm = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "fullRangeKm", default = data.fullRangeKm),
                reserveRangeKm = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "reserveRangeKm", default = data.reserveRangeKm),
                lowBatteryPercent = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "lowBatteryPercent", default = data.lowBatteryPercent),
                considerRange = SettingsCodec.readBooleanOrDefault(s = source.vehicle, "considerRange", default = data.considerRange),
                rejectIfInsufficientRange = SettingsCodec.readBooleanOrDefault(
                    s = source.vehicle,
                    "rejectIfInsufficientRange",
                    default = data.rejectIfInsufficientRange,
                ),
                kwhPer100Km = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "kwhPer100Km", default = data.kwhPer100Km),
                energyCostPerKwh = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "energyCostPerKwh", default = data.energyCostPerKwh),
                otherCostPerKm = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "otherCostPerKm", default = data.otherCostPerKm),
                drivingHoursPerMonth = SettingsCodec.readDoubleOrDefault(s = source.vehicle, "drivingHoursPerMonth", default = data.drivingHoursPerMonth),
                autoPullWhileOnline = SettingsCodec.readBooleanOrDefault(
                    s = source.vehicle,
                    "autoPullWhileOnline",
                    default = data.autoPullWhileOnline,
                ),
            ).sanitized()
        }
    }
}
