package app.earnings

/**
 * A collected ride candidate. Times are epoch-ms; the fare is in cents.
 */
data class CollectedRide(
    @JvmField val id: String,
    @JvmField val atMs: Long,
    @JvmField val busyMs: Long,
    @JvmField val platform: Bucket,
    @JvmField val fareCents: Long,
    @JvmField val km: Double?,
    @JvmField val cardKey: String,
)
