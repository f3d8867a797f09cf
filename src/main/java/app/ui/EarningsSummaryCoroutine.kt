/*
 * Builds a period's earnings summary from the app database, the current market, pending trips and
 * the readiness log. Taken offers with plausible numbers become rides, and each ride's latest
 * recorded events decide whether it is counted, left unconfirmed or dropped. Completed
 * driver-sourced trips become verified trips. Recorded windows, offer instants and ONLINE/OFFLINE
 * pairs become activity spans. Every amount is converted to minor units using the currency's
 * fraction digits before rides or trips are built.
 */
package app.ui

import android.content.Context
import app.decline.TipRounder as EarningsAggregator
import app.decline.TripDecisionCodes as OfferDecider
import app.decline.TripOutcome
import app.decline.TripMatcher as TripStatus
import app.earnings.ActivitySpan
import app.earnings.Bucket
import app.earnings.CollectedEarnings
import app.earnings.CollectedRide
import app.earnings.VerifiedTrip
import app.earnings.parse.NumberParser
import app.ride.EventType
import app.ride.OfferRepository
import app.ride.ReadinessLog
import app.ride.loadPendingTrips
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency
import java.util.Locale

/**
 * Both bounds are inclusive in every range check below; offers and offer events are loaded from
 * fromMs with no upper bound, and only the offers are then trimmed to toMs, so a later
 * confirmation of an in-range offer still counts.
 */
suspend fun EarningsSummaryCoroutine(context: Context, fromMs: Long, toMs: Long): CollectedEarnings {
    val db = com.galletia.ridesentinel.data.AppDb.get(context.applicationContext)
    val market = app.market.MarketRegistry.currentMarket
    val offers = db.offerDao().loadOffersSince(fromMs)
    val feedbackRows = db.offerFeedbackDao().listAll()
    // The index is looked up by offer id when each offer's answer is resolved.
    val feedback = OfferRepository.indexByKey(feedbackRows)
    // Recorded trip details.
    val pendingTrips = loadPendingTrips(db.tripDao())
    // Recorded active windows.
    val windows = ReadinessLog.allWindows()
    // One batched query for the events of all offers since the start of the period, rather than
    // a query per offer.
    val offerEvents = db.rideEventDao().eventsWithOfferSince(fromMs)
    val allEvents = db.rideEventDao().queryEventsBetween(fromMs, toMs)
    val unassignedEvents = allEvents.filter { it.offerId == null }
    // Offer-linked events come from the batched query; from the ranged query only unlinked ones
    // are kept, so linked events there are not added a second time.
    val eventsList = offerEvents + unassignedEvents

    // Money is scaled by the market's currency; an unknown currency falls back to two decimals.
    val fareScale = market.fareScale
    // For example, "usd" is trimmed and upper-cased to USD, giving 2. An unknown code throws and
    // falls back to 2, and a pseudo-currency whose digit count is -1 also falls back to 2.
    val scale = try {
        Currency.getInstance(market.currencyCode.trim().uppercase(Locale.ROOT)).defaultFractionDigits
    } catch (e: IllegalArgumentException) {
        null
    }?.takeIf { it >= 0 } ?: 2

    // Read once, so every offer's two-hour in-progress test measures against the same instant.
    val now = System.currentTimeMillis()

    val inRangeOffers = offers.filter { it.timestampMs in fromMs..toMs }

    val eventsWithOffer = eventsList.filter { it.offerId != null }
    val allEventsByOffer = eventsWithOffer.groupBy { it.offerId!! }

    val confirmedRides = ArrayList<CollectedRide>()
    val unconfirmedRides = ArrayList<CollectedRide>()

    for (o in inRangeOffers) {
        // Resolve the driver's answer from the offer and its feedback row.
        val answered = OfferDecider.effectiveAnswer(o.driverOutcome, feedback[o.id])

        // Only taken offers are reconciled with the recorded events.
        val taken = OfferDecider.isTaken(o.decision, answered)

        var ride: CollectedRide? = null
        if (taken) {
            // Skip offers whose fare, times or distances are implausible.
            if (o.fare.isInfinite() || o.fare.isNaN() || !NumberParser.isPlausibleDistance(o.fare, useMiles = true, fareScale = fareScale) || o.tripMins !in 1..600 || o.tripKm <= 0.0 || o.pickupMins < 0 || o.pickupKm < 0.0 || !NumberParser.isPlausibleCadence(o.tripMins, o.tripKm) || !NumberParser.isPlausibleCadence(o.pickupMins, o.pickupKm) || !NumberParser.isPlausiblePace(o.fare, o.pickupKm + o.tripKm, o.pickupMins + o.tripMins, fareScale)) continue
            val riderKm = o.pickupKm + o.tripKm
            // Example: 5 pickup minutes plus 20 trip minutes give 25 × 60,000 = 1,500,000 ms.
            val busyMs = 60_000L * (maxOf(0, o.pickupMins) + o.tripMins)
            val platform = Bucket.UBER
            // Example: fare 12.345 at scale 2 becomes 1234.5, and half-even rounding gives 1234.
            val fareCents = BigDecimal.valueOf(o.fare).movePointRight(scale)
                .setScale(0, RoundingMode.HALF_EVEN).toLong()
            // Key of the offer card: fare, pickup km, trip km, product and drop-off area.
            val cardKey = "%.2f|%.2f|%.2f|%s|%s".format(
                java.util.Locale.ROOT, o.fare, o.pickupKm, o.tripKm, o.product, o.dropoffFsa.orEmpty()
            )
            ride = CollectedRide("offer:${o.id}", o.timestampMs, busyMs, platform, fareCents, riderKm, cardKey)
        }

        if (ride != null) {
            val eventsForOffer = allEventsByOffer[o.id].orEmpty()
            // Events whose kind is not a known EventType are dropped here and never affect the
            // outcome.
            val parsedEvents = eventsForOffer.mapNotNull { ev ->
                EventType.findByName(ev.kind)?.let { Triple(it, ev.atMs, ev.rideKey) }
            }

            // The later of DRIVER_CONFIRMED and DRIVER_REJECTED by time wins; among events at the
            // same instant, maxByOrNull keeps the first.
            val lastConfirmed = parsedEvents.filter { it.first == EventType.DRIVER_CONFIRMED || it.first == EventType.DRIVER_REJECTED }.maxByOrNull { it.second }?.first
            // Branch order sets precedence. Example: an offer with CANCELLED and a TRIP_COMPLETED
            // lacking a ride key, and no tip or reconcile mark, is CANCELLED, because the bare
            // completion is only checked after cancellation.
            val outcome: TripOutcome = when {
                lastConfirmed == EventType.DRIVER_CONFIRMED -> TripOutcome.COUNTED
                lastConfirmed == EventType.DRIVER_REJECTED -> TripOutcome.REJECTED
                parsedEvents.any { it.first == EventType.TRIP_STARTED || (it.first == EventType.TRIP_COMPLETED && it.third != null) } -> TripOutcome.COUNTED
                EarningsAggregator.tipCents(o, fareScale, 2) != null -> TripOutcome.COUNTED
                parsedEvents.any { it.first == EventType.CANCELLED } -> TripOutcome.CANCELLED
                o.reconciledAtMs != null -> TripOutcome.COUNTED
                parsedEvents.any { it.first == EventType.TRIP_COMPLETED } -> TripOutcome.COUNTED
                // 2 × 60 × 60,000 = 7,200,000 ms, two hours since the offer.
                now - o.timestampMs < 2 * 60 * 60_000L -> TripOutcome.IN_PROGRESS
                else -> TripOutcome.UNCONFIRMED
            }

            // REJECTED, CANCELLED and IN_PROGRESS rides go into neither list.
            when (outcome) {
                TripOutcome.COUNTED -> {
                    // The tipCents result at the currency's scale replaces the fare; when it is
                    // null, the fare cents computed above are kept.
                    val verifiedTip = EarningsAggregator.tipCents(o, fareScale, scale) ?: ride.fareCents
                    confirmedRides.add(ride.copy(fareCents = verifiedTip))
                }
                TripOutcome.UNCONFIRMED -> unconfirmedRides.add(ride)
                else -> {}
            }
        }
    }

    // Online/offline transitions outside any offer, time-sorted.
    val onlineOfflineTransitions = eventsList.filter { ev ->
        ev.offerId == null && ev.atMs in fromMs..toMs
    }.mapNotNull { ev ->
        val kind = EventType.findByName(ev.kind)
        if (kind == EventType.ONLINE || kind == EventType.OFFLINE) {
            kind to ev.atMs
        } else null
    }.sortedBy { it.second }

    // Completed driver trips with a plausible fare; an implausible tip counts as none.
    val trips = pendingTrips.mapNotNull { pt ->
        if (!TripStatus.isCompleted(pt.status) && pt.fromPayments != true) return@mapNotNull null
        // Only trips whose fareSource is exactly "driver" are kept.
        if (pt.fareSource != "driver")   return@mapNotNull null
        val fare = pt.fare?.takeIf { !it.isInfinite() && !it.isNaN() && NumberParser.isPlausibleDistance(it, useMiles = true, fareScale = fareScale) }
            ?: return@mapNotNull null
        // Date the trip by its request time, else by its drop-off time.
        val pickupMs = pt.requestTimeUtcMs ?: pt.dropoffTimeUtcMs
            ?: return@mapNotNull null
        // A drop-off earlier than the pickup time is discarded as null rather than rejecting the
        // trip.
        val dropMs = pt.dropoffTimeUtcMs?.takeIf { it >= pickupMs }
        val fareCents = BigDecimal.valueOf(fare).movePointRight(scale)
            .setScale(0, RoundingMode.HALF_EVEN).toLong()
        val km = pt.distanceKm?.takeIf { !it.isInfinite() && !it.isNaN() && it > 0.0 }
        // Example: with fareScale 1, tips above 1000 count as 0; a tip of 2.5 at scale 2 becomes
        // 250.
        val tipCents = pt.tips
            ?.takeIf { !it.isInfinite() && !it.isNaN() && it > 0 && it <= 1000.0 * fareScale }
            ?.let {
                BigDecimal.valueOf(it.toDouble()).movePointRight(scale)
                    .setScale(0, RoundingMode.HALF_EVEN).toLong()
            } ?: 0L
        // Trips are built first and then filtered to the period by their atMs.
        VerifiedTrip("trip:${pt.id}", pickupMs, dropMs, fareCents = fareCents, km = km, tipsCents = tipCents)
    }.filter { it.atMs in fromMs..toMs }

    // Worked spans: recorded windows overlapping the period, then one instant per offer.
    val workedSpans = ArrayList<ActivitySpan>()
    for (w in windows) {
        // The overlap test is inclusive, and windows are kept whole rather than clipped to the
        // period.
        if (w.endMs >= fromMs && w.startMs <= toMs) workedSpans.add(ActivitySpan(w.startMs, w.endMs))
    }
    for (o in inRangeOffers) {
        // Zero-length spans record the moment of each in-range offer.
        workedSpans.add(ActivitySpan(o.timestampMs, o.timestampMs))
    }

    // An ONLINE opens a span that the next OFFLINE closes; a span longer than 14 h, or one still
    // open at the end, is kept as a single instant.
    val onlineSpans = ArrayList<ActivitySpan>()
    var onlineSince: Long? = null
    for ((kind, atMs) in onlineOfflineTransitions) {
        if (kind == EventType.ONLINE) {
            // Repeated ONLINE events keep the earliest start until an OFFLINE arrives.
            if (onlineSince == null) onlineSince = atMs
            continue
        }
        val start = onlineSince
        if (start != null) {
            // 50,400,000 ms is 14 hours; example: ONLINE at 08:00 and OFFLINE at 23:00 is 15
            // hours, so only the start instant is kept.
            onlineSpans.add(if (atMs - start <= 50_400_000L) ActivitySpan(start, atMs) else ActivitySpan(start, start))
        }
        // An OFFLINE with no open ONLINE adds no span.
        onlineSince = null
    }
    onlineSince?.let { onlineSpans.add(ActivitySpan(it, it)) }

    // Spans are neither merged nor sorted: worked spans come first, then online spans.
    val overlapSpans = workedSpans + onlineSpans

    // The times are already ascending, because the transitions were sorted above.
    val offlineTimes = onlineOfflineTransitions.filter { it.first == EventType.OFFLINE }.map { it.second }

    return CollectedEarnings(trips, confirmedRides, overlapSpans, offlineTimes, unconfirmedRides)
}
