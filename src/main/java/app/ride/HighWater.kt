package app.ride

/** Last trusted clock reference used by [LicenseClock]. */
data class HighWater(
    val ms: Long = 0L,
    val elapsedMs: Long = -1L,
    val bootCount: Int = -1,
    val anchor: Long = 0L,
)
