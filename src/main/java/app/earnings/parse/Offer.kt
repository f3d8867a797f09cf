package app.earnings.parse

import app.market.MarketRegistry
import app.market.PostcodeParser

/** One parsed ride offer. */
data class Offer(
    val product: String,

    val fare: Double,

    val priorityBonus: Double,
    val riderRating: Double?,
    val pickupMins: Int,
    val pickupKm: Double,
    val tripMins: Int,
    val tripKm: Double,
    val pickupAddress: String,
    val dropoffAddress: String,
    val hasExtraDestination: Boolean,
    val isMatch: Boolean,
    val rawText: String,
    val timestampMs: Long = System.currentTimeMillis(),

    /** Stored postcode area of the pickup / dropoff address, or null to parse it from the address on read. */
    val pickupArea: String? = null,
    val dropoffArea: String? = null,

    /** True when [tripMins] is an estimate. */
    val tripMinsEstimated: Boolean = false,

    val fareUncented: Boolean = false
) {
    val totalMins: Int
        get() = pickupMins + tripMins

    /**
     * Zero or negative total minutes gives 0.0 instead of dividing by zero. Example: fare 12.0
     * over 8 + 16 = 24 mins gives 30.0 per hour.
     */
    val hourlyRate: Double
        get() = if (totalMins <= 0) 0.0 else fare / totalMins * 60.0

    /**
     * Distance counts both the pickup and trip legs. Zero total km gives 0.0.
     */
    val farePerKm: Double
        get() = if (pickupKm + tripKm > 0.0) fare / (pickupKm + tripKm) else 0.0

    /**
     * A stored area takes precedence. Otherwise it is parsed with the market current at read time,
     * so the result follows market changes.
     */
    val resolvedPickupArea: String?
        get() = pickupArea ?: PostcodeParser.parse(pickupAddress, MarketRegistry.currentMarket)

    val resolvedDropoffArea: String?
        get() = dropoffArea ?: PostcodeParser.parse(dropoffAddress, MarketRegistry.currentMarket)
}
