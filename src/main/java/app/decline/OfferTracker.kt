package app.decline

import app.earnings.parse.Offer

internal class OfferTracker {
    @Volatile var currentOffer: Offer? = null
        private set

    @Volatile var acceptCount: Long = 0
        private set
    @Volatile var acceptedAtMs: Long = 0
        private set
    @Volatile var lastOfferAtMs: Long = 0
        private set
    @Volatile private var pendingSinceMs: Long? = null
    @Volatile private var pendingOffer: Offer? = null

    // Within 15 s of the last offer, a differing offer is first held as pending; a second
    // differing read counts it as accepted, timed from when it was first held.
    @Synchronized
    fun onOffer(
        offer: Offer,
        nowMs: Long,
    ) {
        val current = currentOffer
        // A negative gap, such as a clock stepping back, counts as not live, the same as a gap
        // over 15 s.
        val live = current != null && nowMs - lastOfferAtMs in 0..15_000
        if (current != null && live) {
            // Re-reading the current offer drops any pending change and extends the live window.
            if (OfferAssist.offersMatch(current, offer)) {
                pendingSinceMs = null
                lastOfferAtMs = nowMs
                return
            }
            val pending = pendingSinceMs
            val held = pendingOffer
            if (pending == null || held == null || !OfferAssist.offersMatch(held, offer)) {
                pendingSinceMs = nowMs
                pendingOffer = offer
                return
            }
            // For example, held at 1000 and read again at 1800, acceptedAtMs becomes 1000.
            acceptCount++
            acceptedAtMs = pending
            currentOffer = offer
            lastOfferAtMs = nowMs
            pendingSinceMs = null
            pendingOffer = null
            return
        }
        // A pending offer read again within 15 s keeps the time it was first held.
        val pending = pendingSinceMs
        val held = pendingOffer
        // Example: held at 5000, matching read at 12000 keeps 5000; at 21000 it uses 21000.
        val since = if (pending != null && nowMs - pending in 0..15_000 && held != null && OfferAssist.offersMatch(held, offer)) {
            pending
        } else {
            nowMs
        }
        acceptCount++
        acceptedAtMs = since
        currentOffer = offer
        lastOfferAtMs = nowMs
        pendingSinceMs = null
        pendingOffer = null
    }
}
