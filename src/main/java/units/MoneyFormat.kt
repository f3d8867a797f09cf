package units

import app.market.Market
import app.market.MarketRegistry
import app.market.TextWalker

/** Money in the market's format (TextWalker.formatFare), called the way R8 left its defaults. */
object MoneyFormat {
    /**
     * [market] null means the current market; bit 2 of [defaults] means [decimals] was left at
     * its default of 2 (bit 1, the market, is read from the null).
     */
    @JvmStatic
    fun format(value: Double, market: Market?, decimals: Int, defaults: Int): String =
        TextWalker.formatFare(value, market ?: MarketRegistry.currentMarket, if ((defaults and 4) != 0) 2 else decimals)
}
