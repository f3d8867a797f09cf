package app.ui

import app.market.Market
import app.ride.Thresholds
import app.ride.withMarket

/** A market change as a settings edit: [kind] 2 gives the settings [market]'s defaults, fare floor and id ([withMarket]). */
class NotificationFields(private val market: Market, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        2 -> (value as Thresholds).withMarket(market)
        else -> throw IllegalArgumentException("NotificationFields kind $kind")
    }
}
