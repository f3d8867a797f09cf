package app.decline

import app.ride.OfferLogEntry
import app.ride.UberTrip

/**
 * TripMatcher -- matches logged offers against the completed trips of the trip history and
 * summarizes accepts, pay per hour and passed offers that looked worth taking.
 */
object TripMatcher {

    /** Decisions where the offer was passed on. */
    val skippedStatuses = setOf("IGNORED", "SUGGESTED_PASS", "AUTO_PASSED")

    /**
     * Trip statuses that represent a finished trip, including French statuses. A null or blank
     * status counts as completed; cancelled, failed and no-show statuses stay out.
     */
    fun isCompleted(status: String?): Boolean {
        // An empty status is treated as finished, so trips without a recorded status still enter
        // the candidate pool.
        if (status.isNullOrBlank()) return true
        // Exclusions are checked before any "completed" match.
        val s = status.trim().replace("\\s+".toRegex(), " ").lowercase()
        // These are substring matches, so longer forms such as "cancelled" or "annulée" are
        // excluded too.
        val excluded = listOf(
            "incomplete", "not complete", "not completed", "cancel", "annul",
            "failed", "no show", "unfulfilled"
        )
        if (excluded.any { s.contains(it) }) return false
        val includedStatuses = setOf(
            "complete", "completed", "trip completed", "finished",
            "terminé", "terminée", "course terminée",
            "complété", "complétée"
        )
        // Only exact matches count after whitespace is collapsed and case is lowered, so "Trip
        // completed" passes but "completed late" does not.
        return s in includedStatuses
    }

    /**
     * Diff offers vs. trip history. Each taken offer is matched to at most one completed trip, the
     * best scored candidate first. A match with a confidence of at least 0.7 is an accept:
     * GOOD_ACCEPT when the trip's pay per hour reaches [goodAcceptThresholdPayPerHour], else
     * WEAK_ACCEPT. Weaker matches are LOW_CONFIDENCE, offers without a candidate UNMATCHED.
     */
    fun buildReport(
        offers: List<OfferLogEntry>,
        trips: List<UberTrip>,
        goodAcceptThresholdPayPerHour: Double
    ): Report {
        // Candidate pool = completed trips with request time + fare + pay/hr.
        val candidates = trips.filter { t ->
            isCompleted(t.status) && t.requestTimeUtcMs != null && t.fare != null && t.payPerHour != null
        }

        val usedTrips = mutableSetOf<Long>()
        val perTrip = mutableListOf<TripMatch>()
        val observedOffers = offers.filter { o ->
            TripDecisionCodes.isTaken(o.decision, o.driverOutcome)
        }
        // A PROBABLE outcome is dropped unless the decision itself is a confirmed accept.
        val offersResolved = observedOffers.filter {
            it.outcomeConfidence != "PROBABLE" || TripDecisionCodes.isConfirmedAccept(it.decision)
        }
        // Higher paying offers pick first, so they get first claim on a trip that several offers
        // could match.
        val sortedOffers = offersResolved.sortedByDescending { it.dollarsPerHour }

        for (o in sortedOffers) {
            // Confidence is the smaller fare over the larger, e.g. offer 12.00 against trip 15.00
            // gives 0.8. Only fares are compared, and among equal scores the earlier candidate
            // wins.
            val best = candidates.asSequence()
                .filter { it.id !in usedTrips } // each trip used once
                .filter { trip -> o.fare > 0.0 && trip.fare!! > 0.0 }
                .map { trip -> trip to minOf(o.fare, trip.fare!!) / maxOf(o.fare, trip.fare!!) }
                .sortedByDescending { it.second }
                .toList()
                .firstOrNull()
            // A trip is marked used only here, so one left behind by a LOW_CONFIDENCE result stays
            // open to later offers.
            if (best != null && !(best.second < 0.7)) {
                val (trip, confidence) = best
                usedTrips.add(trip.id)
                val navigatedPayPerHour = trip.payPerHour
                // Candidates always have a pay per hour, so the fallback of 0.0 is never reached
                // here.
                val payPerHour = navigatedPayPerHour ?: 0.0
                val verdict = when {
                    payPerHour >= goodAcceptThresholdPayPerHour -> "GOOD_ACCEPT"
                    else -> "WEAK_ACCEPT"
                }
                // payPerHour is the offer's figure and navigatedPayPerHour the trip's.
                // overpayDelta is trip fare minus offer fare, e.g. 15.00 - 12.00 = 3.00.
                perTrip.add(
                    TripMatch(
                        offer = o, trip = trip,
                        predictedPerHour = o.dollarsPerHour,
                        actualPerHour = navigatedPayPerHour,
                        fareDelta = trip.fare?.minus(o.fare),
                        verdict = verdict,
                        confidence = confidence
                    )
                )
            } else {
                // A null best means no unused candidate was left, or one of the fares was not
                // positive.
                val trip = best?.first
                perTrip.add(
                    TripMatch(
                        offer = o, trip = trip,
                        predictedPerHour = o.dollarsPerHour,
                        actualPerHour = trip?.payPerHour,
                        fareDelta = trip?.fare?.minus(o.fare),
                        verdict = if (best == null) "UNMATCHED" else "LOW_CONFIDENCE",
                        confidence = best?.second ?: 0.0
                    )
                )
            }
        }

        val matched = perTrip.filter { it.verdict in setOf("GOOD_ACCEPT", "WEAK_ACCEPT") }
        val good = matched.count { it.verdict == "GOOD_ACCEPT" }
        val weak = matched.count { it.verdict == "WEAK_ACCEPT" }

        // Negative durations count as zero. For example, 30.00 in fares over 90 minutes gives
        // 20.00 per hour.
        val totalMinutes = offersResolved.fold(0) { acc, o -> acc + (o.tripMins + o.pickupMins).coerceAtLeast(0) }.toDouble()
        val avgDollarsPerHour = if (totalMinutes > 0) offersResolved.fold(0.0) { acc, o -> acc + o.fare } / totalMinutes * 60.0 else 0.0
        // Pay per hour of the matched trips, from their fares and durations.
        val displayedAccepts = matched.mapNotNull { it.trip }
        // A non-positive or non-finite duration adds no minutes, but that trip's fare is still
        // summed below.
        val totalDisplayedMinutes = displayedAccepts.sumOf { it.durationMin?.takeIf { d -> d > 0 && !d.isInfinite() && !d.isNaN() } ?: 0.0 }
        val totalDisplayedFare = displayedAccepts.sumOf { it.fare?.takeIf { d -> !d.isInfinite() && !d.isNaN() } ?: 0.0 }
        val avgDisplayedPayPerHour = if (totalDisplayedMinutes > 0.0) totalDisplayedFare / totalDisplayedMinutes * 60.0 else 0.0
        // Passed offers that paid well above the threshold with a short pickup.
        val runAwaysCount = offers.count {
            // This counts over all offers, not only the resolved ones. With a threshold of 30.00
            // the bar is 34.50.
            it.decision in skippedStatuses && it.driverOutcome != "TOOK" &&
                it.dollarsPerHour >= 1.15 * goodAcceptThresholdPayPerHour && it.pickupKm <= 5.0
        }
        // For example, 3 good out of 4 matched gives 75.0.
        val goodAcceptPercent = if (matched.isNotEmpty()) good * 100.0 / matched.size else 0.0

        return Report(
            matched.size,
            offersResolved.size,
            good,
            weak,
            runAwaysCount,
            avgDollarsPerHour,
            avgDisplayedPayPerHour,
            goodAcceptPercent,
            perTrip.sortedByDescending { it.payPerHour }
        )
    }
}
