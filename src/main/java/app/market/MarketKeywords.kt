package app.market

/**
 * Words shared by every market's offer cards. [stack] names the extra stops of a multi-stop
 * offer, as in "(+2 stops)".
 */
data class MarketKeywords(
    val stack: List<String>,
)
