/*
 * Holds stateless helpers that turn raw scores into display values. scoreOf maps a score and a
 * threshold to a bar fill and zone. formatScore turns a nullable score into a clamped whole number
 * or a dash. acceptedScoreOrNull returns the caller's value only when a decision reason line
 * carries the accept/ignore prefix. buildDetails collects four formatted metrics in a fixed order.
 */
package app.ui

import kotlin.math.roundToInt
import app.market.Market
import app.market.TextWalker

object ScoreUtils {
    fun scoreOf(scoreIn: Double, thresholdIn: Double): Bar {
        // A threshold that is non-finite, zero or negative becomes 1.0, and a non-finite score
        // becomes 0.0, so the division below is always by a positive number.
        val safeThreshold = if (thresholdIn.isInfinite() || thresholdIn.isNaN() || !(thresholdIn > 0.0)) 1.0 else thresholdIn
        val safeScore = if (scoreIn.isInfinite() || scoreIn.isNaN()) 0.0 else scoreIn
        val max = 2.0 * safeThreshold
        // Example with threshold 20: the bar's full scale is 40, so a score of 25 falls in GOAL
        // (at least 20, below 30) and fills 0.625 of the bar.
        val tone = when {
            safeScore >= 1.5 * safeThreshold -> BarPosition.TOP
            safeScore >= safeThreshold -> BarPosition.GOAL
            else -> BarPosition.BELOW
        }
        return Bar((safeScore / max).coerceIn(0.0, 1.0).toFloat(), zone = tone)
    }

    fun formatScore(scoreIn: Double?): String {
        if (scoreIn == null || scoreIn.isInfinite() || scoreIn.isNaN()) return "\u2014"
        // Scores are clamped to 0..100, and roundToInt rounds ties upward: 150 gives "100", -3
        // gives "0", 42.5 gives "43".
        val safe = scoreIn.coerceIn(0.0, 100.0)
        return safe.roundToInt().toString()
    }

    private val acceptPattern = Regex("^(ACCEPT|IGNORE) \u2014 score ")

    fun acceptedScoreOrNull(reasons: List<String>, value: Double): Double? {
        if (reasons.isEmpty()) return null
        for (reason in reasons) {
            // The number in the reason text is never parsed; any matching line returns the value
            // passed in unchanged.
            if (acceptPattern.containsMatchIn(reason)) return value
        }
        return null
    }

    fun buildDetails(perHr: Double, perDist: Double, minuteCount: Int, distance: Double, market: Market, minutes: (Int) -> String): List<String> {
        return listOf(
            TextWalker.formatPerDistance(perDist, market),
            TextWalker.formatRate(perHr, market),
            minutes(minuteCount),
            TextWalker.formatDistance(distance, market)
        )
    }
}
