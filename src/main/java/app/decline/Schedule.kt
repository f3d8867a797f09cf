package app.decline

/**
 * Nothing here checks hour or minute ranges.
 */
data class Schedule(
    val hour: Int,
    val minute: Int,
    val days: Set<Int>,
    val mode: ScheduleMode,
)
