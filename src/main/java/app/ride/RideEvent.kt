package app.ride

/** A timestamped ride event. */
data class RideEvent(
    val id: Long = 0,
    val atMs: Long,
    val kind: String,
    val offerId: Long?,
    val rideKey: Long?
)
