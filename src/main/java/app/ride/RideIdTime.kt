package app.ride

/** An offer id with its timestamp, as read by the two-column offer queries. */
data class RideIdTime(val id: Long, val timestampMs: Long)
