package app.earnings

import java.time.LocalDate

/**
 * A verified or estimated ride placed in the ledger: the ride, its distance, the shift (manual or
 * synthesized) that contains it, the local day it counts for, and its tips in cents.
 */
data class AssignedTrip(
    val ride: RideRef,
    val km: Double?,
    val shift: Shift?,
    val date: LocalDate,
    val tipsCents: Long,
)
