/*
 * Holds an optional battery, range and odometer snapshot with its source and update time. It
 * offers a freshness test and a copy with each value bounded to a fixed range.
 */
package app.ride

/**
 * Vehicle state snapshot. Every value is optional.
 */
data class VehicleState(
    val batteryPercent: Double? = null,
    val rangeKm: Double? = null,
    val odometerKm: Double? = null,
    val source: DataSource = DataSource.NONE,
    val updatedAtMs: Long = 0L,
) {
    fun isWithinMinutes(now: Long = System.currentTimeMillis(), minutes: Long): Boolean {
        if (updatedAtMs == 0L) return false
        // Whole elapsed minutes, rounded down, are compared, so an update 30 min 59 s ago still
        // counts as within 30. Future timestamps count as zero.
        return ((now - updatedAtMs).coerceAtLeast(0L) / 60000L) <= minutes
    }

    companion object {
        /** Return true if this vehicle state was updated within the last 30 minutes. */
        fun isRecent(k: VehicleState): Boolean {
            return k.isWithinMinutes(minutes = 30L)
        }
    }

    fun clamped(): VehicleState = copy(
        batteryPercent = batteryPercent?.takeIf { it.isFinite() }?.coerceIn(0.0, 100.0),
        rangeKm = rangeKm?.takeIf { it.isFinite() }?.coerceIn(0.0, 2000.0),
        odometerKm = odometerKm?.takeIf { it.isFinite() }?.coerceIn(0.0, 5_000_000.0),
        updatedAtMs = updatedAtMs.coerceIn(0L, System.currentTimeMillis() + 60_000L),
    )
}
