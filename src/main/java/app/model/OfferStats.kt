package app.model

/** Offer counts of the stats card: offers shown, and of them accepted and declined. */
data class OfferStats(val shown: Int, val accepted: Int, val declined: Int) {
    /** Offers neither accepted nor declined (left to time out). */
    val ignored: Int get() = (shown - accepted - declined).coerceAtLeast(0)

    /** Accepted offers as a share of those shown, 0 when none were shown. */
    val acceptRate: Double get() = if (shown == 0) 0.0 else accepted.toDouble() / shown
}
