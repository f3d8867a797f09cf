package app.ui

import app.ride.Thresholds
import kotlin.math.roundToInt

class ScaleRoundingTransform(
    private val useImperial: Boolean,
    private val inclusive: Boolean,
    private val step: Int,
    private val range: IntRange,
    // Selects which speed value is stepped: 0 margin, 1 highway, otherwise city.
    private val target: Int,
) : (Thresholds) -> Thresholds {
    override fun invoke(s: Thresholds): Thresholds =
        when (target) {
            0 -> s.copy(speedMarginKmh = stepped(s.speedMarginKmh))
            1 -> s.copy(speedHighwayKmh = stepped(s.speedHighwayKmh))
            else -> s.copy(speedCityKmh = stepped(s.speedCityKmh))
        }

    // Moves the value to the next step up (inclusive) or down in display units
    // (mph when imperial), clamps it to the range and converts it back to km/h.
    private fun stepped(current: Int): Int {
        var value = current
        if (useImperial) {
            value = (value / 1.609344).roundToInt()
        }
        val steps = if (inclusive) {
            Math.floorDiv(value, step) + 1
        } else {
            Math.floorDiv(value - 1, step)
        }
        val clamped = (steps * step).coerceIn(range.first, range.last)
        return if (useImperial) (clamped * 1.609344).roundToInt() else clamped
    }
}
