package app.earnings

/**
 * A verified trip. The platform is always [Bucket.UBER]; [endMs] is when the
 * trip finished, if known. Fare and tips are in cents.
 */
data class VerifiedTrip(
    val id: String,
    val atMs: Long,
    val endMs: Long?,
    val platform: Bucket = Bucket.UBER,
    val fareCents: Long,
    val km: Double?,
    val tipsCents: Long,
)
