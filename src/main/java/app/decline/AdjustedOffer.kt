package app.decline

import app.earnings.parse.Offer

/**
 * An offer together with the minutes added to its pickup and trip legs.
 */
data class AdjustedOffer(val offer: Offer, val addedPickupMins: Int, val addedTripMins: Int) {
    /**
     * The added minutes print beside the offer's own text.
     */
    override fun toString(): String =
        "Adjusted(offer=$offer, addedPickupMins=$addedPickupMins, addedTripMins=$addedTripMins)"
}
