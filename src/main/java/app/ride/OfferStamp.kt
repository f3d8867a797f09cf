package app.ride

// An offer's id paired with a timestamp.
data class OfferStamp(val id: Long, val timestampMs: Long)
