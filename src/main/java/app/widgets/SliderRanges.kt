package app.widgets

import app.market.Market

/** The ranges of the fare, hourly and per-km sliders, from the market's default rates. */
data class SliderRanges(
    val minFareRange: ClosedFloatingPointRange<Double>,
    val hourlyRange: ClosedFloatingPointRange<Double>,
    val perKmRange: ClosedFloatingPointRange<Double>,
) {
    companion object {
        /** Fare 0..4x the market's minimum fare; hourly 0.5..2.25x and per-km 0.36..2.75x its rates. */
        fun forMarket(market: Market): SliderRanges {
            val d = market.defaults
            return SliderRanges(0.0..d.minFare * 4.0, d.minPerHour * 0.5..d.minPerHour * 2.25, d.minPerKm * 0.36..d.minPerKm * 2.75)
        }
    }
}
