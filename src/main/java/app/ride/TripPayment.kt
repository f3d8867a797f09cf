/*
 * Pay, tips, delivery and cancellation flags for one trip, keyed by uuid.
 */
package app.ride

data class TripPayment(
    val uuid: String,
    val pay: Double,
    val tips: Double,
    val firstAtSec: Long?,
    val delivery: Boolean,
    val cancellation: Boolean
)
