package app.decline

import app.earnings.parse.Offer

/** A recently seen offer, when it was first seen and whether it was seen with advice. */
class TimedFlag(val offer: Offer, val timeMs: Long, var flag: Boolean)
