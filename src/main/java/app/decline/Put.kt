/*
 * Schedule command carrying a full list of schedules together with climate settings.
 */
package app.decline

data class Put(
    val schedules: List<Schedule>,
    val settings: ClimateSettings,
) : ScheduleCommand
