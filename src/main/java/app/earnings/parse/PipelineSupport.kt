package app.earnings.parse

import app.decline.ScheduleCodec
import app.decline.SettingChange
import app.ride.AppSettings

/** True when [range] overlaps one of the [taken] ranges (PipelineStep mode 0). */
fun overlapsAny(taken: List<*>, range: IntRange): Boolean =
    taken.any { (it as IntRange).first <= range.last && range.first <= it.last }

/** The settings with the warm-up schedules stored as [order] (ScheduleCodec's text). */
fun AppSettings.copy(order: String): AppSettings = copy(warmCarSchedules = order)

/** The settings with this schedule added to their warm-up schedules (ScheduleCodec keeps the first two). */
fun SettingChange.transform(settings: AppSettings): AppSettings =
    settings.copy(order = ScheduleCodec.format(ScheduleCodec.parse(settings.warmCarSchedules) + this))
