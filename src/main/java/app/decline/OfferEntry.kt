package app.decline

import app.earnings.parse.Offer

// An offer with the time it was last seen
class OfferEntry(val offer: Offer, var lastSeen: Long)
