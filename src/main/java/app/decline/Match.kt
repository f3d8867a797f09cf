/*
 * Pairs a logged offer and its possibly missing trip with hourly figures, verdict and confidence.
 */
package app.decline

import app.ride.OfferLogEntry
import app.ride.UberTrip

data class Match(val offer: OfferLogEntry, val trip: UberTrip?, val predictedPerHour: Double, val actualPerHour: Double?, val fareDelta: Double?, val verdict: String, val confidence: Double)
