package app.format

import app.market.TextWalker

/**
 * Formats a setting's value in the current market: [kind] 3 an hourly rate, 4 a per-distance
 * rate, 5 a distance, 6 a fare.
 */
class ValueFormatter(val kind: Int) : (Double) -> String {
    override fun invoke(value: Double): String = when (kind) {
        3 -> TextWalker.formatRate(value)
        4 -> TextWalker.formatPerDistance(value)
        5 -> TextWalker.formatDistance(value)
        6 -> TextWalker.formatFare(value)
        else -> throw IllegalArgumentException("no format $kind")
    }
}
