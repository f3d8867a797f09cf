package app.earnings

/**
 * One earnings record.
 *
 * Optional fields:
 *  • [source] — ENTERED by default; not written to JSON.
 *  • [coversUntilMs] — omitted from JSON when null.
 *  • [replacesRideIds] — ids of rides this entry replaces; omitted from JSON when null.
 */
data class EarningEntry(
    @JvmField val id: String,
    @JvmField val atMs: Long,
    @JvmField val shiftId: String?,
    @JvmField val platform: Bucket,
    @JvmField val otherName: String?,
    @JvmField val amountCents: Long,
    @JvmField val tipsCents: Long,
    @JvmField val tipsIncluded: Boolean,
    @JvmField val trips: Int?,
    @JvmField val km: Double?,
    @JvmField val source: EntrySource = EntrySource.ENTERED,
    @JvmField val coversUntilMs: Long? = null,
    @JvmField val replacesRideIds: List<String>? = null,
)
