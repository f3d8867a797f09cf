package app.geo

/**
 * A busy window: [start] to [end] in minutes of the day (an end before the start runs past
 * midnight), its [level] and the weekdays it applies to (0 = Sunday .. 6 = Saturday).
 */
data class TimeWindow(val start: Int, val end: Int, val level: String, val days: List<Int>)
