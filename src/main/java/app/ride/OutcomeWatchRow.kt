package app.ride

/**
 * One watched offer with its outcome credit, if it has been credited.
 */
data class OutcomeWatchRow(
    val sig: String,
    val offerId: Long?,
    val seenAtMs: Long,
    val engineAccept: Boolean,
    val score: Double,
    val fare: Double,
    val pickupKm: Double,
    val pickupFsa: String?,
    val dropoffFsa: String?,
    val pickupTokens: String,
    val dropoffTokens: String,
    val creditedAtMs: Long?,
    val confidence: String?,
    val rivalOf: String?
)
