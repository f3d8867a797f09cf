package app.decline

import app.earnings.parse.Offer
import java.util.ArrayDeque

// Recently seen offers: drops aged entries, refreshes duplicates, keeps at most 12.
class RecentOffers {
    val offers = ArrayDeque<OfferEntry>()

    /** True when [offer] is new, false when a duplicate was already recorded. */
    @Synchronized
    fun recordOffer(offer: Offer, now: Long): Boolean {
        // Aged entries are removed before the duplicate check, so an expired offer seen again
        // counts as new.
        offers.removeAll(AgeFilter(this, 1, now))
        val existing = offers.firstOrNull { DuplicateFilter.isDuplicate(it.offer, offer) }
        if (existing != null) {
            // A duplicate refreshes lastSeen but keeps its place. Eviction still drops the
            // earliest added.
            existing.lastSeen = now
            return false
        }
        offers.addLast(OfferEntry(offer, now))
        while (offers.size > 12) offers.removeFirst()
        return true
    }

    companion object {
        /**
         * Five independent histories. Each one synchronizes only on itself.
         */
        val FIRST = RecentOffers()
        val SECOND = RecentOffers()
        val THIRD = RecentOffers()
        val FOURTH = RecentOffers()
        val FIFTH = RecentOffers()
    }
}
