package app.decline

import app.offer.PillTone

/** The price a ride was offered at and the verdict on it; the ride card shows both or neither. */
data class PriceResult(val amount: Double?, val verdict: PillTone?)
