package app.decline

import app.ride.EventType

/**
 * A timestamped event of a given [EventType], optionally tied to an offer, a ride
 * and a cancel fee.
 */
data class TimelineEvent(val kind: EventType, val atMs: Long, val offerId: Long?, val rideKey: Long?, val cancelFee: Double?) {
    override fun toString(): String =
        "Event(kind=$kind, atMs=$atMs, offerId=$offerId, rideKey=$rideKey, cancelFee=$cancelFee)"
}
