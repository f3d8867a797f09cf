package app.market

/**
 * unit decides kilometre-to-mile conversion in TextWalker, and decimalComma swaps '.' for ','.
 */
data class Market(
    val id: String,
    val name: String,
    val currencyCode: String,
    val symbol: String,
    val symbolAfter: Boolean,
    val decimalComma: Boolean,
    val unit: FareUnit,
    val fareScale: Double,
    val defaults: MarketDefaults,
    val cardWords: CardWords,
    val localeTag: String,
) {
    fun isMiles(): Boolean = unit == FareUnit.MI

    /** Mile markets post their limits in mph, so they take the mph-rounded speed profile. */
    fun usesRuralSpeedProfile(): Boolean = isMiles()
}
