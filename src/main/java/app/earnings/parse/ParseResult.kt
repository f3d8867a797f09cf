package app.earnings.parse

/**
 * The parsed offer, whether a repair was applied to it, and the confidence of
 * the parse.
 */
data class ParseResult(
    val offer: Offer,
    val repaired: Boolean,
    val confidence: Double,
)
