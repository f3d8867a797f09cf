package app.offer

/** When this process last judged an offer (OfferProcessor marks it), wall-clock ms; 0 = none yet. */
object OfferClock {
    @Volatile private var lastAtMs = 0L

    fun mark(nowMs: Long) {
        lastAtMs = nowMs
    }

    fun lastOfferAt(): Long = lastAtMs
}
