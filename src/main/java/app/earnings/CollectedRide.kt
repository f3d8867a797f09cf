package app.earnings

/**
 * A collected ride candidate. Times are epoch-ms; the fare is in cents.
 */
data class CollectedRide(
    val id: String,
    val atMs: Long,
    val busyMs: Long,
    val platform: Bucket,
    val fareCents: Long,
    val km: Double?,
    val cardKey: String,
)
