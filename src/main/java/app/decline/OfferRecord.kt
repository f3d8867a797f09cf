package app.decline

import app.earnings.parse.Offer

/**
 * An offer and the time it was seen.
 */
class OfferRecord(val offer: Offer, val seenAtMillis: Long) {
    /** How many hits this offer has had; starts at zero. */
    var hitCount = 0
}
