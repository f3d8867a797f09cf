package app.decline

/**
 * An offer watched for its outcome: [sig] names it, [offerId] is its `offers` row once saved,
 * with what the engine said ([engineAccept], [score]), the fare and pickup distance, and the
 * pickup and drop-off areas as FSA codes and hashed address words ([AddressMatcher]).
 */
data class PendingOffer(
    val sig: String,
    val offerId: Long?,
    val seenAtMs: Long,
    val engineAccept: Boolean,
    val score: Double,
    val fare: Double,
    val pickupKm: Double,
    val pickupFsa: String?,
    val dropoffFsa: String?,
    val pickupTokens: Set<String>,
    val dropoffTokens: Set<String>,
)
