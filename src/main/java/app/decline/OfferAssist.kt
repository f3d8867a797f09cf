package app.decline

import android.content.Context
import app.earnings.parse.Offer
import store.TestReplayRepository
import java.util.Locale
import kotlin.math.ceil

/** Small rules shared by the offer and trip code. */
object OfferAssist {

    /** True when any of [phrases] occurs in the lower-cased screen [texts]. */
    fun contains(texts: List<*>, phrases: List<String>): Boolean {
        val joined = texts.joinToString(" · ") { it.toString() }.lowercase(Locale.ROOT)
        return phrases.any { joined.contains(it.lowercase(Locale.ROOT)) }
    }

    /** Two readings of one offer: the same card within the duplicate tolerances. */
    fun offersMatch(a: Offer, b: Offer): Boolean = DuplicateFilter.isDuplicate(a, b)

    /**
     * The minutes of one leg with live traffic: the live duration ([liveSec]) over the live
     * route ([liveKm]), scaled to the offer's distance when the two routes differ. Without a live
     * duration the offer's own minutes stand.
     */
    fun adjustedTripMinutes(offerMins: Int, offerKm: Double, liveSec: Int?, liveKm: Double?): Int {
        if (liveSec == null || liveSec <= 0) return offerMins
        var minutes = liveSec / 60.0
        if (liveKm != null && liveKm > 0.1 && offerKm > 0.1) minutes *= offerKm / liveKm
        return ceil(minutes).toInt().coerceIn(1, 600)
    }

    /** [d] with [note] added after its verdict header. */
    fun withNote(d: DealDecision, note: String): DealDecision = when (d) {
        is AcceptDecision -> d.copyWith(reasons = d.reasons.take(1) + note + d.reasons.drop(1))
        is IgnoreDecision -> d.copyWith(reasons = d.reasons.take(1) + note + d.reasons.drop(1))
    }

    /** The stored offer captures read again with today's settings ([TestReplayRepository.replay]). */
    suspend fun loadOfferCaptures(context: Context): OfferReport = TestReplayRepository(context).replay()

    /** Whether two version names differ once a leading "v" and spaces are set aside. */
    fun versionsDiffer(a: String, b: String): Boolean =
        app.components.Components.formatVersion(a) != app.components.Components.formatVersion(b)
}
