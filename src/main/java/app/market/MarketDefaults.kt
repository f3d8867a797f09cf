package app.market

/**
 * A market's starting thresholds, in its own currency and in km, and the base fare its fare
 * range is scaled from.
 */
data class MarketDefaults(
    val baseFare: Double,
    val minFare: Double,
    val minPerHour: Double,
    val minPerKm: Double,
    val maxPickupKm: Double,
    val maxPickupKmMatch: Double,
)
