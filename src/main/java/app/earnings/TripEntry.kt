package app.earnings

import java.time.LocalDate

/** One ride on its way into a grouped ledger entry; [amountCents] includes [tipsCents]. */
data class TripEntry(
    val atMs: Long,
    val platform: Bucket,
    val amountCents: Long,
    val km: Double?,
    val shiftId: String?,
    val date: LocalDate,
    val tipsCents: Long,
)
