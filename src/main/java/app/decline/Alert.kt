/*
 * Carries a badge color, remaining and needed kilometres, and an age in minutes.
 */
package app.decline

data class Alert(
    val level: BadgeColor,
    val remainingKm: Double,
    val needKm: Double,
    val ageMin: Long,
)
