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
}
