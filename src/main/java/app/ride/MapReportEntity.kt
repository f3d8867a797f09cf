package app.ride

/** A stored map report with the location and ride state at the time it was made. */
data class MapReportEntity(
    val id: String,
    val type: String,
    val source: String,
    val atMs: Long,
    val lat: Double?,
    val lng: Double?,
    val accuracyM: Float?,
    val speedMps: Float?,
    val bearingDeg: Float?,
    val rideState: String,
    val mirror: String?,
    val uploaded: Boolean,
    val rejected: Boolean
)
