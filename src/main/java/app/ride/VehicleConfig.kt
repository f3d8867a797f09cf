package app.ride

import java.util.regex.Pattern

/**
 * Vehicle range and running-cost settings, plus the details of the linked
 * Tesla and Smartcar vehicles.
 */
data class VehicleConfig(
    val enabled: Boolean = false,
    /** Vehicle kind. */
    val kind: VehicleKind = VehicleKind.EV,
    val name: String = "Tesla Model 3",
    /** Full battery or full tank range, km. */
    val fullRangeKm: Double = 500.0,
    val considerRange: Boolean = true,
    /** Reserve range, km. */
    val reserveRangeKm: Double = 20.0,
    /** Low-battery warning threshold, percent. */
    val lowBatteryPercent: Double = 15.0,
    val rejectIfInsufficientRange: Boolean = true,
    /** Energy consumption, kWh/100km. */
    val kwhPer100Km: Double = 16.0,
    /** Energy price per kWh. */
    val energyCostPerKwh: Double = 0.078,
    /** Estimated cost per km for all other costs (repairs, tyres, insurance…). */
    val otherCostPerKm: Double = 0.05,
    /** Estimated monthly fixed costs. */
    val fixedMonthlyCost: Double = 0.0,
    /** Estimated driving hours per month. */
    val drivingHoursPerMonth: Double = 120.0,
    val useNetEarnings: Boolean = true,
    /** Saved charger locations as a comma-separated list of FSAs. */
    val chargerFsasCsv: String = "",
    /** Only prefer charger stops on trips at or under this distance, km. */
    val preferChargerBelowKm: Double = 80.0,
    /** Tesla session token. Empty until one is stored. */
    val teslaSessionToken: String = "",
    /**
     * VIN of the bound Tesla vehicle. Whitelisted in [sanitized] to 17 chars of
     * `[A-HJ-NPR-Z0-9]` (the VIN alphabet has no I/O/Q); anything else clears.
     */
    val teslaVin: String = "",
    /** Display name of the bound Tesla vehicle. */
    val teslaVehicleDisplayName: String = "",
    /** Tesla broker base URL; kept by [sanitized] only when it is an https:// URL. */
    val teslaBrokerBaseUrl: String = "",

    /** Smartcar session token. Empty until one is stored. */
    val smartcarSessionToken: String = "",
    /** Smartcar vehicle id — whitelisted to `[A-Za-z0-9_-]`, 1 to 128 chars, in [sanitized]. */
    val smartcarVehicleId: String = "",
    /** Display name of the bound Smartcar vehicle. */
    val smartcarVehicleName: String = "",

    /** Pull live vehicle data automatically while online. */
    val autoPullWhileOnline: Boolean = true,
    /** Parking fee per shift (the vehicle costs card's field). */
    val parkingFee: Double = 0.0,
) {

    /** True when a Smartcar session token is stored. */
    val hasSmartcarToken: Boolean get() = smartcarSessionToken.isNotBlank()

    /** True when a Tesla session token is stored. */
    val hasTeslaToken: Boolean get() = teslaSessionToken.isNotBlank()

    /** The linked Tesla, as the Vehicle page names it: its VIN. */
    val vehicleId: String get() = teslaVin

    /** The broker session of the linked Tesla account, as the Vehicle page names it. */
    val accountId: String get() = teslaSessionToken

    /**
     * Returns a copy with every field brought into range; the receiver itself is left unchanged.
     */
    fun sanitized(): VehicleConfig {
        // A name that is blank after trimming becomes "Vehicle". Otherwise it is cut to 80
        // characters.
        val nm = name.trim().take(80).ifBlank { "Vehicle" }
        // NaN/Infinity pass coerceIn through unchanged, so scrub them to a safe
        // default before range-fitting.
        fun safe(v: Double, lo: Double, hi: Double, def: Double) =
            if (v.isNaN() || v.isInfinite()) def else v.coerceIn(lo, hi)
        // Out-of-range values are clamped and non-finite ones reset, e.g. fullRangeKm 3000 becomes
        // 2000, and NaN becomes 500.
        return copy(
            name = nm,
            fullRangeKm = safe(fullRangeKm, 50.0, 2000.0, 500.0),
            reserveRangeKm = safe(reserveRangeKm, 0.0, 300.0, 20.0),
            lowBatteryPercent = safe(lowBatteryPercent, 0.0, 100.0, 15.0),
            kwhPer100Km = safe(kwhPer100Km, 0.0, 100.0, 16.0),
            energyCostPerKwh = safe(energyCostPerKwh, 0.0, 10.0, 0.078),
            otherCostPerKm = safe(otherCostPerKm, 0.0, 2.0, 0.05),
            fixedMonthlyCost = safe(fixedMonthlyCost, 0.0, 20_000.0, 0.0),
            drivingHoursPerMonth = safe(drivingHoursPerMonth, 1.0, 744.0, 120.0),
            chargerFsasCsv = chargerFsasCsv.trim().take(500),
            preferChargerBelowKm = safe(preferChargerBelowKm, 0.0, 500.0, 80.0),
            // Token blob: trimmed and length-capped.
            teslaSessionToken = teslaSessionToken.trim().take(4096),
            // VIN: upper-cased, letters and digits only, exactly 17 valid VIN
            // characters — otherwise cleared.
            teslaVin = VIN_PATTERN.matcher(teslaVin.trim().uppercase().filter { it.isLetterOrDigit() })
                .let { if (it.matches()) it.group() else "" },
            teslaVehicleDisplayName = teslaVehicleDisplayName.trim().take(80),
            // Broker base URL: trimmed, trailing slashes stripped, length-capped and
            // https-only.
            teslaBrokerBaseUrl = teslaBrokerBaseUrl.trim().trimEnd('/').take(512)
                .takeIf { it.startsWith("https://") } ?: "",
            // Smartcar token blob: trimmed and length-capped. Vehicle id whitelisted
            // [A-Za-z0-9_-], otherwise cleared.
            smartcarSessionToken = smartcarSessionToken.trim().take(4096),
            smartcarVehicleId = smartcarVehicleId.trim()
                .takeIf { VEHICLE_ID_PATTERN.matcher(it).matches() } ?: "",
            smartcarVehicleName = smartcarVehicleName.trim().take(80),
        )
    }

    companion object {
        /**
         * Separators and lower case are removed before this check, so "1abc-…" style input can
         * still match. Non-ASCII letters pass the filter but fail here, which clears the VIN.
         */
        private val VIN_PATTERN = Pattern.compile("^[A-HJ-NPR-Z0-9]{17}$")
        /**
         * The id is not truncated first, so a 129-character id is cleared rather than shortened.
         */
        private val VEHICLE_ID_PATTERN = Pattern.compile("^[A-Za-z0-9_-]{1,128}$")
    }

}
