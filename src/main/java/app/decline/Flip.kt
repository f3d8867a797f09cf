package app.decline

import app.ride.OfferLogEntry

/**
 * As a data class, equality compares both the offer and nowTake.
 */
data class Flip(
    val offer: OfferLogEntry,
    val nowTake: Boolean,
)
