package app.ride

/**
 * A record for A/B comparison of the engine's decision on an offer.
 */
data class AbRecord(
    val id: Long = 0L,
    val timestampMs: Long,
    val fare: Double,
    val pickupKm: Double,
    val dropoffFsa: String?,
    val engineAccept: Boolean,
    val userAccept: Boolean,
    val score: Double,
    val offerId: Long?,
)
