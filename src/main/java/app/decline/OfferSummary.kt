package app.decline

/** Offer counts and earnings for the summary. */
internal data class OfferSummary(
    val offers: Int,
    val engineSaidTake: Int,
    val youTook: Int,
    val earnings: Double?,
) {
    /**
     * Prefix is Summary, the same as TripSummary's text.
     */
    override fun toString(): String =
        "Summary(offers=$offers, engineSaidTake=$engineSaidTake, youTook=$youTook, earnings=$earnings)"
}
