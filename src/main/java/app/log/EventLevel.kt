package app.log

import com.galletia.ridesentinel.R

/**
 * The level of a queued telemetry event ([app.telemetry.TelemetryEvent.level], the values
 * TelemetryEvents gives it), with the label the event-log card shows.
 */
enum class EventLevel(val level: String, val labelRes: Int) {
    FATAL("fatal", R.string.event_level_fatal),
    ERROR("error", R.string.event_level_error),
    WARNING("warning", R.string.event_level_warning);

    companion object {
        /** The level named [level]; an unknown name reads as [ERROR], as TelemetryEvents maps it. */
        @JvmStatic
        fun of(level: String): EventLevel = entries.firstOrNull { it.level == level } ?: ERROR
    }
}

/** The event-log card's small lambdas, by [kind]; kind 22 writes one tag of an event as "key=value". */
class EventLogLambda(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(p1: Any?): CharSequence = when (kind) {
        22 -> (p1 as Map.Entry<*, *>).let { "${it.key}=${it.value}" }
        else -> throw IllegalArgumentException("EventLogLambda kind $kind")
    }
}
