/*
 * An immutable trip record with an id, a nullable uuid and request time, and two flags.
 */
package app.ride

data class JoinTrip(
    val tripId: String,
    val uuid: String?,
    val requestLocalSec: Long?,
    val completed: Boolean,
    val cancellationFee: Boolean,
)
