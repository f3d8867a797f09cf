/*
 * Scores how closely a trip matches one logged offer, from 0.0 to 1.0. Time, fare and duration
 * gaps each subtract a capped penalty from 1.0, and a matching drop-off zone adds 0.1. A fare gap
 * above the threshold or a known differing zone returns 0.0 at once.
 */
package app.decline

import app.ride.OfferLogEntry
import app.ride.UberTrip
import kotlin.math.abs
import kotlin.math.max

class TripScorer(private val offer: OfferLogEntry) {

    // Trips requested within 30 minutes of the offer
    fun isNearOffer(trip: UberTrip): Boolean =
        abs((trip.requestTimeUtcMs ?: 0L) - offer.timestampMs) <= 1_800_000L

    fun scoreTrip(trip: UberTrip): Pair<UberTrip, Double> {
        val tripTimeMs = trip.requestTimeUtcMs ?: 0L
        val timeDiffMin = abs(tripTimeMs - offer.timestampMs) / 60_000.0
        // A missing trip fare becomes Double.MAX_VALUE, so it exceeds the threshold and scores
        // 0.0.
        val fareDiff = abs((trip.fare ?: Double.MAX_VALUE) - offer.fare)
        val fareThreshold = max(5.0, offer.fare * 0.5)

        // Auto-discard if fares are heavily mismatched
        if (fareDiff > fareThreshold) {
            return Pair(trip, 0.0)
        }

        var score = 1.0
        // A trip 15 minutes away costs 15/30*0.45 = 0.225; the penalty reaches its 0.45 cap at 30
        // minutes.
        score -= (timeDiffMin / 30.0 * 0.45).coerceIn(0.0, 0.45)
        score -= (fareDiff / max(5.0, offer.fare * 0.5) * 0.35).coerceIn(0.0, 0.35)

        // A known but different drop-off zone discards the trip
        if (offer.dropoffFsa != null && trip.dropoffFsa != null) {
            if (offer.dropoffFsa.equals(trip.dropoffFsa, ignoreCase = true)) {
                score += 0.1
            } else {
                return Pair(trip, 0.0)
            }
        }

        if (trip.durationMin != null) {
            val durationDiff = abs(trip.durationMin!! - offer.tripMins)
            score -= (durationDiff / 30.0 * 0.2).coerceIn(0.0, 0.2)
        }

        return Pair(trip, score.coerceIn(0.0, 1.0))
    }
}
