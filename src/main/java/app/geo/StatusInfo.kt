package app.geo

/**
 * The heat-map status card's data (StatusCardContent2): the best [suggestion] when there is one,
 * else the [hourly] rates in the order they are ranked.
 */
data class StatusInfo(val suggestion: Suggestion?, val hourly: List<HourlyRate>)

/** The earnings [rate] per hour seen in the hour of the day [hour] (0..23). */
data class HourlyRate(val hour: Int, val rate: Double)
