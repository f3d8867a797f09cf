package app.ui

import app.decline.Schedule

/** The schedule a new warm-up entry starts from (the same as [AppDefaults.defaultFare]). */
object ScheduleDefaults {
    @JvmField val defaultSchedule: Schedule = AppDefaults.defaultFare
}
