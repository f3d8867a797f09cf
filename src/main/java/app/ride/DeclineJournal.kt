package app.ride

import android.content.Context
import app.decline.Acceptance
import app.decline.AddressMatcher
import app.decline.CreditCheck
import app.decline.CreditConfidence
import app.decline.FinalVerdict
import app.decline.PendingOffer
import app.decline.TripMatcher
import app.earnings.parse.Offer
import app.offer.CreditCorrectionJob
import app.offer.DebugLog
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlin.math.abs

/**
 * The offers a ride may come from, watched (outcome_watch rows) until their outcome is settled.
 * [watch] takes each saved offer. When the driver accepts, [credit] credits the offer on screen
 * with the ride (TOOK, CONFIRMED), the other offers of the two minutes before being its rivals,
 * and [CreditCorrectionJob] writes the A/B records. When the trip history comes in,
 * [correctFromTrips] moves a credit whose trip row fits one rival and not the credited offer to
 * that rival (PROBABLE), and writes the trip's pay onto the offer it belongs to; settled rides
 * leave the watch.
 */
internal object DeclineJournal {
    /** Offers seen this long before the credited one are its rivals. */
    const val RIVAL_WINDOW_MS = 120_000L

    /** A trip row belongs to a credit when it was requested this close to it. */
    const val TRIP_MATCH_MS = 10 * 60_000L

    private const val KEEP = 20
    private val lock = Any()
    private val recent = ArrayDeque<PendingOffer>()

    /** Watches the offer saved as row [offerId]. */
    fun watch(ctx: Context, offer: Offer, offerId: Long, engineAccept: Boolean, score: Double): PendingOffer {
        val p = PendingOffer(
            sig = "offer-$offerId", offerId = offerId, seenAtMs = offer.timestampMs, engineAccept = engineAccept,
            score = score, fare = offer.fare, pickupKm = offer.pickupKm,
            pickupFsa = offer.pickupArea, dropoffFsa = offer.dropoffArea,
            pickupTokens = AddressMatcher.tokenizeHashed(offer.pickupAddress),
            dropoffTokens = AddressMatcher.tokenizeHashed(offer.dropoffAddress),
        )
        synchronized(lock) {
            recent.removeAll { it.sig == p.sig }
            recent.addLast(p)
            while (recent.size > KEEP) recent.removeFirst()
        }
        OutcomeWatchHelper.saveOutcome(ctx, p, null)
        return p
    }

    /** The driver accepted offer row [offerId]: it gets the ride; null when it is not watched. */
    suspend fun credit(ctx: Context, offerId: Long, nowMs: Long, service: OfferAccessibilityService?): CreditCheck? {
        val (credited, rivals) = synchronized(lock) {
            val c = recent.lastOrNull { it.offerId == offerId } ?: return null
            val r = recent.filter { it !== c && it.seenAtMs >= c.seenAtMs - RIVAL_WINDOW_MS && it.seenAtMs <= nowMs }
            recent.removeAll { it === c || it in r }
            c to r
        }
        val check = CreditCheck(credited, CreditConfidence.CONFIRMED, nowMs, ArrayList(rivals))
        OutcomeWatchHelper.saveOutcome(ctx, credited, Credit(nowMs, check.confidence.name, null))
        for (r in rivals) OutcomeWatchHelper.saveOutcome(ctx, r, Credit(nowMs, check.confidence.name, credited.sig))
        AppDb.get(ctx).offerDao().markTookInferred(offerId)
        DebugLog.log("outcome: " + Acceptance(credited.sig, "accept screen", rivals.map { it.sig }, check.confidence))
        CreditCorrectionJob(ctx.applicationContext, check.toVerdict(), check, service).run()
        return check
    }

    /** Checks the credited rides against [trips]; returns how many credits moved. */
    suspend fun correctFromTrips(ctx: Context, trips: List<UberTrip>, service: OfferAccessibilityService?): Int {
        val rows = OutcomeWatchLoader(ctx).load()
        var moved = 0
        for (row in rows.filter { it.creditedAtMs != null && it.rivalOf == null }) {
            val at = row.creditedAtMs ?: continue
            val trip = trips
                .filter { TripMatcher.isCompleted(it.status) && it.requestTimeUtcMs != null && abs(it.requestTimeUtcMs - at) <= TRIP_MATCH_MS }
                .minByOrNull { abs(it.requestTimeUtcMs!! - at) } ?: continue
            val credited = OutcomeWatchHelper.toModel(row)
            val rivals = rows.filter { it.rivalOf == row.sig }.map { OutcomeWatchHelper.toModel(it) }
            val pickup = AddressMatcher.tokenizeHashed(trip.pickupAddress)
            val dropoff = AddressMatcher.tokenizeHashed(trip.dropoffAddress)
            // A trip fits an offer by its address words, else by both postcode areas.
            fun fits(p: PendingOffer): Boolean =
                AddressMatcher.sharesWords(p.pickupTokens, pickup) || AddressMatcher.sharesWords(p.dropoffTokens, dropoff) ||
                    (trip.pickupFsa != null && trip.pickupFsa == p.pickupFsa && trip.dropoffFsa == p.dropoffFsa)
            val fitting = rivals.filter { fits(it) }
            if (!fits(credited) && fitting.size == 1) {
                val to = fitting.single()
                val check = CreditCheck(credited, CreditConfidence.PROBABLE, at, ArrayList(rivals))
                val verdict = FinalVerdict(CreditConfidence.PROBABLE.name, to, listOf(to to true, credited to false), "trip history")
                DebugLog.log("outcome: trip ${trip.tripId} fits offer=${to.offerId}, not offer=${credited.offerId}")
                CreditCorrectionJob(ctx.applicationContext, verdict, check, service).run()
                moved++
            } else if (!fits(credited)) {
                // No single rival fits either: the ride stays as credited, still watched.
                continue
            }
            // The trip's pay, tip and minutes go onto the offer it belongs to.
            (if (fits(credited)) credited else fitting.single()).offerId?.let {
                AppDb.get(ctx).offerDao().reconcileWithTrip(it, trip, System.currentTimeMillis())
            }
            OutcomeWatchHelper.saveOutcomes(ctx, ArrayList(listOf(credited) + rivals))
        }
        return moved
    }
}
