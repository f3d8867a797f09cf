/*
 * Daily, shift and weekly goal progress, plus week pace and an on-pace flag, all nullable.
 */
package app.earnings

data class GoalProgress(
    val daily: Double?,
    val shift: Double?,
    val weekly: Double?,
    val weekPace: Double?,
    val onPace: Boolean?
)
