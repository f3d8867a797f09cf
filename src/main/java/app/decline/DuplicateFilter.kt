package app.decline

import app.earnings.parse.Offer
import java.util.ArrayDeque
import java.util.Locale

/**
 * Remembers offers seen in the last 20 seconds (at most 12) so that repeated
 * readings of the same offer are recognized by their semantic fields.
 */
object DuplicateFilter {
    private val recent = ArrayDeque<TimedFlag>()

    /** Records the offer and returns true if no matching offer was seen recently. */
    fun admit(offer: Offer): Boolean =
        synchronized(this) { register(offer, withAdvice = false, lookup = false) == RegisterOutcome.NEW }

    fun lookup(offer: Offer, withAdvice: Boolean): RegisterOutcome =
        register(offer, withAdvice, lookup = true)

    fun normalizeText(s: String): String =
        s.trim().lowercase(Locale.US).replace("\\s+".toRegex(), " ")

    fun isDuplicate(first: Offer, second: Offer): Boolean {
        if (first.isMatch != second.isMatch || normalizeText(first.product) != normalizeText(second.product)) return false
        // Drop-off areas are compared only when both are known, so a missing area never blocks a
        // match.
        if (first.dropoffArea != null && second.dropoffArea != null && first.dropoffArea != second.dropoffArea) return false
        // Fares of 10.00 and 10.10 match, but 10.00 and 10.30 do not; every one of the five
        // tolerances must hold.
        return kotlin.math.abs(first.fare - second.fare) <= 0.15 &&
            kotlin.math.abs(first.pickupMins - second.pickupMins) <= 1 &&
            kotlin.math.abs(first.pickupKm - second.pickupKm) <= 0.3 &&
            kotlin.math.abs(first.tripMins - second.tripMins) <= 1 &&
            kotlin.math.abs(first.tripKm - second.tripKm) <= 0.4
    }

    /**
     * Example: fare 12.5, 4 min, 1.26 km, 15 min, 7.04 km, " X  Plus", false gives
     * "12.50|4|1.3|15|7.0|x plus|false".
     */
    fun fingerprint(offer: Offer): String =
        "${"%.2f".format(Locale.US, offer.fare)}|${offer.pickupMins}|" +
            "${"%.1f".format(Locale.US, offer.pickupKm)}|${offer.tripMins}|" +
            "${"%.1f".format(Locale.US, offer.tripKm)}|" +
            "${normalizeText(offer.product)}|${offer.isMatch}"

    @Synchronized
    fun register(offer: Offer, withAdvice: Boolean, lookup: Boolean): RegisterOutcome {
        val nowMs = System.currentTimeMillis()
        // Drop entries older than 20 s.
        while (recent.isNotEmpty() && nowMs - recent.first.timeMs >= 20_000L) recent.removeFirst()
        val e = recent.firstOrNull { isDuplicate(it.offer, offer) }
        // A match keeps its first timestamp, so repeated sightings do not extend its 20 s window.
        if (e != null) {
            // A flagged entry upgrades once, when looked up again without the flag.
            if (e.flag && !withAdvice && lookup) {
                e.flag = false
                return RegisterOutcome.UPGRADE
            }
            return RegisterOutcome.DUPLICATE
        }
        recent.addLast(TimedFlag(offer, nowMs, withAdvice))
        // Past 12 entries the oldest is evicted even if still inside the window.
        while (recent.size > 12) recent.removeFirst()
        return RegisterOutcome.NEW
    }
}
