package app.decline

import app.common.Callback
import app.common.Continuation2
import app.ride.OfferDao

/**
 * Single-argument callback with two modes: a time-window predicate over [ActiveTrip]s,
 * or a call into [OfferDao.tryUpdateOutcome] with the stored times.
 */
class TimedFilter : Callback {
    private val mode: Int
    private val timeMs: Long
    private val source: Any
    private val endMs: Long

    /** Matches trips without a pickup time whose [ActiveTrip.tripId] lies in `timeMs - 60 s .. endMs`. */
    constructor(timeMs: Long, tripTracker: TripTracker, endMs: Long) {
        mode = 0
        this.timeMs = timeMs
        source = tripTracker
        this.endMs = endMs
    }

    /** Calls [OfferDao.tryUpdateOutcome] with `timeMs`, `endMs` and the given continuation. */
    constructor(offerDao: OfferDao, timeMs: Long, endMs: Long) {
        mode = 1
        source = offerDao
        this.timeMs = timeMs
        this.endMs = endMs
    }

    override fun invoke(p1: Any?): Any? {
        // Any mode other than 0 takes the OfferDao path.
        when (mode) {
            0 -> {
                // Throws ClassCastException if the argument does not fit the constructor's mode.
                val trip = p1 as ActiveTrip
                // Inclusive window starting 60 s early: timeMs 100,000 and endMs 150,000 give
                // 40,000..150,000.
                return trip.pickupTime == null && trip.tripId in (timeMs - 60_000L)..endMs
            }
            else -> {
                val callback = p1 as Continuation2
                val offerDao = source as OfferDao
                return offerDao.tryUpdateOutcome(timeMs, endMs, callback)
            }
        }
    }
}
