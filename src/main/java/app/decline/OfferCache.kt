/*
 * Remembers recently seen offers in memory so callers can ask whether a near-identical offer was
 * already seen. Both public calls lock the object and first drop entries older than three minutes,
 * and remember keeps only the newest 16.
 */
package app.decline

import app.earnings.parse.Offer
import java.util.ArrayDeque
import java.util.Locale
import kotlin.math.abs

object OfferCache {

    private val recentOffers = ArrayDeque<Entry>()

    private fun normalizeText(s: String): String =
        s.trim()
            .lowercase(Locale.US)
            .replace(Regex("\\s+"), " ")

    fun remember(offer: Offer) {
        val now = System.currentTimeMillis()

        synchronized(this) {
            recentOffers.removeAll { now - it.atMs > 3 * 60_000L }

            // Replacing any near-duplicate keeps one entry per offer and refreshes its timestamp.
            recentOffers.removeAll { sameOffer(it.offer, offer) }

            recentOffers.addLast(Entry(offer = offer, atMs = now))

            while (recentOffers.size > 16) {
                recentOffers.removeFirst()
            }
        }
    }

    private fun sameOffer(a: Offer, b: Offer): Boolean {
        if (a.isMatch != b.isMatch) return false
        if (normalizeText(a.product) != normalizeText(b.product)) return false

        val da = a.dropoffArea?.uppercase(Locale.ROOT)
        val db = b.dropoffArea?.uppercase(Locale.ROOT)
        // A dropoff area missing on either side does not block a match.
        if (da != null && db != null && da != db) return false

        // Fares within 0.15 count as equal, for example 12.40 and 12.55.
        return abs(a.fare - b.fare) <= 0.15
    }

    fun containsOffer(offer: Offer): Boolean {
        val now = System.currentTimeMillis()
        synchronized(this) {
            recentOffers.removeAll { now - it.atMs > 3 * 60_000L }
            return recentOffers.any { sameOffer(it.offer, offer) }
        }
    }
}
