package app.geo

import app.decline.OfferSummary
import app.decline.TripDecisionCodes
import app.decline.TripMatcher
import app.ride.OfferLogEntry
import app.ride.UberTrip
import java.time.Instant
import java.time.ZoneId

/**
 * The week's offer figures (PurgeOldRecordsTask): [merge] pairs each offer with the finished trip
 * it became, [summarize] counts the offers of the last seven local days.
 */
internal object OfferStats {
    /** No offers and no earnings: the summary when loading fails. */
    val EMPTY = OfferSummary(offers = 0, engineSaidTake = 0, youTook = 0, earnings = null)

    /** An offer and the finished trip matched to it (null when none). */
    data class MergedOffer(val offer: OfferLogEntry, val trip: UberTrip?)

    /**
     * Offers read up to [now], newest first, each with the trip TripMatcher matched to it as an
     * accept (GOOD_ACCEPT or WEAK_ACCEPT); weaker matches leave the trip null.
     */
    fun merge(offers: List<OfferLogEntry>, trips: List<UberTrip>, now: Long): List<MergedOffer> {
        val seen = offers.filter { it.timestampMs <= now }.sortedByDescending { it.timestampMs }
        val report = TripMatcher.buildReport(seen, trips, 0.0)
        val tripByOffer = report.rows
            .filter { it.trip != null && it.verdict in setOf("GOOD_ACCEPT", "WEAK_ACCEPT") }
            .associate { it.offer.id to it.trip }
        return seen.map { MergedOffer(it, tripByOffer[it.id]) }
    }

    /**
     * Offers from local midnight six days before [now] (seven calendar days with today) up to
     * [now]: how many, how many the engine said to take, how many were taken, and the fares plus
     * tips of their matched trips (null when no offer has one).
     */
    fun summarize(merged: List<MergedOffer>, now: Long, zone: ZoneId): OfferSummary {
        val from = Instant.ofEpochMilli(now).atZone(zone).toLocalDate().minusDays(6)
            .atStartOfDay(zone).toInstant().toEpochMilli()
        val week = merged.filter { it.offer.timestampMs in from..now }
        val trips = week.mapNotNull { it.trip }
        return OfferSummary(
            offers = week.size,
            engineSaidTake = week.count { it.offer.decision in TripDecisionCodes.acceptCodes },
            youTook = week.count { TripDecisionCodes.isTaken(it.offer.decision, it.offer.driverOutcome) },
            earnings = if (trips.isEmpty()) null else trips.sumOf { (it.fare ?: 0.0) + (it.tips ?: 0.0) },
        )
    }
}
