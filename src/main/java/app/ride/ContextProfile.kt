package app.ride

import java.util.Calendar

/**
 * One user-defined context profile: WHEN it applies and the [thresholds] it carries. The
 * schedule is the hour window [startHour] until [endHour] on the given [days], wrapping
 * midnight when [endHour] is not after [startHour]; an empty [days] set means every day.
 * A profile applies only while [enabled] is set.
 */
data class ContextProfile(
    val id: String,
    val name: String,
    val days: Set<Int>,
    val startHour: Int,
    val endHour: Int,
    val thresholds: Thresholds,
    val enabled: Boolean,
) {
    fun isActiveAt(cal: Calendar): Boolean {
        if (!enabled) return false // explicit user state wins; the schedule is not consulted
        // HOUR_OF_DAY is 0..23 in the calendar's time zone.
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val dow = cal.get(Calendar.DAY_OF_WEEK)
        // Equal start and end hours count as a wrapping window covering all 24 hours.
        return if (days.isEmpty()) {
            // endHour is exclusive: 9 to 17 is active from 09:00 through 16:59.
            if (endHour > startHour) hour in startHour until endHour
            else hour >= startHour || hour < endHour // daily window wrapping midnight
        } else if (endHour > startHour) {
            dow in days && hour in startHour until endHour
        } else if (hour >= startHour) {
            // Start of a wrapping shift: 22 to 6 matches 22:00 on a selected Friday, and 03:00
            // Saturday matches through Friday below.
            dow in days
        } else if (hour < endHour) {
            // Tail of a shift that starts on the previous selected day.
            (if (dow == Calendar.SUNDAY) Calendar.SATURDAY else dow - 1) in days
        } else {
            // The gap between a wrapping window's end and start, e.g. 06:00 to 21:59 for 22 to 6.
            false
        }
    }
}
