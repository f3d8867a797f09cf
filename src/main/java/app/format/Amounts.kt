package app.format

import app.market.TextWalker

/** Money amounts in the current market's currency. */
object Amounts {
    @JvmStatic
    fun format(value: Double, decimals: Int = 2): String = TextWalker.formatFare(value, decimals = decimals)
}
