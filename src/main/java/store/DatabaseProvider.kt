package store

import app.ride.AppSupport
import app.ride.ContextProfile
import app.ride.Thresholds
import java.util.Calendar

/**
 * The plan of the moment on the offer screen: the settings with the rules of the first enabled
 * profile whose schedule covers [calendar] merged in (profiles only with the licence), and the
 * hourly target rate they set.
 */
object DatabaseProvider {
    data class Plan(val settings: Thresholds, val profile: ContextProfile?, val targetRate: Double)

    @JvmStatic
    fun planFor(settings: Thresholds, profiles: List<*>, calendar: Calendar, premium: Boolean): Plan {
        val active = if (premium) profiles.filterIsInstance<ContextProfile>().firstOrNull { it.isActiveAt(calendar) } else null
        val merged = if (active != null) AppSupport.mergeSettings(settings, active.thresholds) else settings
        return Plan(merged, active, merged.minPerHour)
    }
}
