/*
 * Holds parsed fare, total, optional tip, duration and distance, plus source text.
 */
package app.earnings.parse

data class Outcome(
    val fare: Double,
    val tip: Double?,
    val total: Double,
    val durationMins: Int?,
    val distanceKm: Double?,
    val raw: String = ""
)
