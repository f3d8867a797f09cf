package app.geo

/**
 * A good time to drive: the hour [bucket] (0 = 0–4 h .. 5 = 19–21 h, 6 = 22–23 h), the weekday
 * [dow] (1 = Sunday .. 7 = Saturday, null for today), the pay per hour and the area, if one.
 */
data class TripSummary(val bucket: Int, val dow: Int?, val perHour: Double, val area: String?)
