package app.decline

/**
 * The result of replaying stored captures ([replayCaptures]): how many captures there were, how
 * many looked like an offer, parsed or failed, how the parsed ones were judged, and one
 * [ReplayCase] per capture that looked like an offer.
 */
data class OfferReport(
    val totalCaptures: Int,
    val validLooking: Int,
    val parsed: Int,
    val failedParse: Int,
    val accepted: Int,
    val rejected: Int,
    val cases: List<ReplayCase>,
) {
    /** The replay's result in short: how many of the offer-looking captures parsed. */
    val label: String get() = "$parsed of $validLooking parsed"

    /** The cases the report lists. */
    val count: Int get() = cases.size

    /** Share (0..1) of the offer-looking captures that parsed; 0 when none looked like one. */
    fun successRate(): Double = if (validLooking == 0) 0.0 else parsed.toDouble() / validLooking
}
