package app.decline

/** Timing breakdown of a ride, in minutes. */
data class Timings(
    val pickupDriveMin: Double?,
    val waitMin: Double?,
    val pickupTotalMin: Double?,
    val tripMin: Double?,
    val acceptToDropMin: Double?,
    val pickupDelayMin: Double?,
    val tripDelayMin: Double?,
)
