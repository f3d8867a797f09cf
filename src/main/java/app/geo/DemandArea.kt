package app.geo

/**
 * Demand of the last hour in one area: how many installs shared from it ([installs], one of
 * [InstallLevels.levels]), the product mix, and the per-hour band rounded down to 10.
 */
data class DemandArea(val area: String, val installs: String, val products: List<Product>, val perHourBand: Int)
