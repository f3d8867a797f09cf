/*
 * Holds one frame's reading of the screen: the offer and trip state when present, plus boolean
 * flags read from that same frame.
 */
package app.decline

import app.earnings.parse.Offer

/** Everything the screen says about itself after one frame. */
internal data class PostFrameState(
    val offer: Offer?,
    val acceptSeen: Boolean,
    val onlineState: Boolean,
    val trip: TripState?,
    val declineSheet: Boolean,
    val uberFront: Boolean,
    val rideEdge: Boolean,
) {
    override fun toString(): String =
        "PostFrame(offer=$offer, acceptSeen=$acceptSeen, onlineState=$onlineState, trip=$trip, declineSheet=$declineSheet, uberFront=$uberFront, rideEdge=$rideEdge)"
}
