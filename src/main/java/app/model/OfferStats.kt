package app.model

/** Offer counts of the stats card: offers shown, and of them accepted and declined. */
data class OfferStats(val shown: Int, val accepted: Int, val declined: Int) {
    /** Offers neither accepted nor declined (left to time out). */
    val ignored: Int get() = (shown - accepted - declined).coerceAtLeast(0)

    /** Accepted offers as a share of those shown, 0 when none were shown. */
    val acceptRate: Double get() = if (shown == 0) 0.0 else accepted.toDouble() / shown

    companion object {
        /**
         * The offers of a window and the action events of the same window (RecentOffersLoader):
         * every offer counts as shown; the driver's last action event on an offer decides it —
         * ACCEPTED or DRIVER_CONFIRMED as accepted, DRIVER_REJECTED as declined. Events of
         * offers outside the list, or with no offer, count for nothing.
         */
        fun summarize(offers: List<app.ride.OfferLogEntry>, events: List<app.ride.RideEvent>): OfferStats {
            val ids = offers.mapTo(HashSet()) { it.id }
            val last = events.filter { it.offerId in ids && it.kind in ACTION_KINDS }
                .sortedBy { it.atMs }.associate { it.offerId to it.kind }
            return OfferStats(
                shown = offers.size,
                accepted = last.values.count { it != "DRIVER_REJECTED" },
                declined = last.values.count { it == "DRIVER_REJECTED" },
            )
        }

        private val ACTION_KINDS = setOf("ACCEPTED", "DRIVER_CONFIRMED", "DRIVER_REJECTED")
    }
}
