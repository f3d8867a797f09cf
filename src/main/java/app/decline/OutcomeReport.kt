package app.decline

/*
 * The closed-loop outcome report that TripMatcher.buildReport makes is [Report]; the advisor
 * reads it as OutcomeReport, under its own field names.
 */

/** [Report]. */
typealias OutcomeReport = Report

/** Accepts matched to a finished trip ([Report.matched]). */
val Report.matchedCount: Int get() = matched

/** Matched accepts that paid at least the bar ([Report.goodAccepts]). */
val Report.goodCount: Int get() = goodAccepts

/** Matched accepts that paid below the bar ([Report.weakAccepts]). */
val Report.falseCount: Int get() = weakAccepts

/** Passed offers that looked strong ([Report.unconfirmedStrongPasses]). */
val Report.unconfirmedGoodCount: Int get() = unconfirmedStrongPasses

/** The matched trip's fare per km; null without a trip, a fare or a positive distance. */
val Match.actualPerKm: Double?
    get() {
        val fare = trip?.fare ?: return null
        val km = trip.distanceKm?.takeIf { it > 0.0 } ?: return null
        return fare / km
    }
