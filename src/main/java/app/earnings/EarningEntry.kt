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
    val id: String,
    val atMs: Long,
    val shiftId: String?,
    val platform: Bucket,
    val otherName: String?,
    val amountCents: Long,
    val tipsCents: Long,
    val tipsIncluded: Boolean,
    val trips: Int?,
    val km: Double?,
    val source: EntrySource = EntrySource.ENTERED,
    val coversUntilMs: Long? = null,
    val replacesRideIds: List<String>? = null,
)
