package app.earnings

/**
 * Money is held in whole cents; per-hour and per-km rates may be null.
 */
data class Summary(
    val earningsCents: Long,
    val tipsCents: Long, val hoursMs: Long, val km: Double, val trips: Int,
    val perPlatform: LinkedHashMap<Bucket, Long>,
    val expensesCents: Long,
    val netCents: Long, val perHourCents: Long?,
    val perKmCents: Long?
) {
    /** Everything earned in the period, tips included ([earningsCents] already holds them). */
    val totalCents: Long get() = earningsCents
}
