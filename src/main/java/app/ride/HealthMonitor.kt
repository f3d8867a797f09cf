package app.ride

import android.content.Context
import app.telemetry.FailsafeReporter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Health of the app's parts: each component is healthy or degraded, with a short detail and
 * the time of the last change. Kept in memory for the UI and in "rs_health_monitor" prefs; a
 * change of state goes to the failsafe log.
 */
object HealthMonitor {
    private const val PREFS = "rs_health_monitor"

    data class Health(val healthy: Boolean, val detail: String, val sinceMs: Long)

    private val mutableStates = MutableStateFlow<Map<HealthComponent, Health>>(emptyMap())
    val states: StateFlow<Map<HealthComponent, Health>> = mutableStates.asStateFlow()

    fun markHealthy(context: Context, component: HealthComponent, detail: String) =
        mark(context, component, true, detail)

    fun markDegraded(context: Context, component: HealthComponent, detail: String) =
        mark(context, component, false, detail)

    /** The stored health of [component], or null when it was never marked. */
    fun read(context: Context, component: HealthComponent): Health? {
        mutableStates.value[component]?.let { return it }
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!prefs.contains("${component.key}.healthy")) return null
        return Health(
            prefs.getBoolean("${component.key}.healthy", true),
            prefs.getString("${component.key}.detail", "") ?: "",
            prefs.getLong("${component.key}.since", 0L),
        )
    }

    private fun mark(context: Context, component: HealthComponent, healthy: Boolean, detail: String) {
        val clean = detail.replace('\n', ' ').trim().take(120)
        val previous = read(context, component)
        // The time marks the last change of state, so repeating the same state keeps it.
        val since = if (previous != null && previous.healthy == healthy) previous.sinceMs else System.currentTimeMillis()
        val next = Health(healthy, clean, since)
        synchronized(this) { mutableStates.value = mutableStates.value + (component to next) }
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean("${component.key}.healthy", healthy)
            .putString("${component.key}.detail", clean)
            .putLong("${component.key}.since", since)
            .apply()
        if (previous?.healthy != healthy) {
            FailsafeReporter.writeLog("health: ${component.key} ${if (healthy) "healthy" else "degraded"}: $clean")
        }
    }
}
