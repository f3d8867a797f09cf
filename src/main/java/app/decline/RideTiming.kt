package app.decline

import app.ride.EventType
import app.ride.RideEvent

/**
 * How long one offer's ride took by its recorded ride events (OfferStatsCalculation), from the
 * accept to the drop-off, in minutes; null when the events do not tell.
 */
internal data class RideTiming(val durationMinutes: Double?) {
    companion object {
        /**
         * The accept-to-drop-off time of [events] (one ride's). A missing leg is taken from the
         * offer's plan: no accept adds [pickupMins] to start-to-drop-off, no drop-off adds
         * [tripMins] to accept-to-start. A cancelled ride, or too few events, gives null.
         */
        fun summarizeGroup(events: List<RideEvent>, pickupMins: Int, tripMins: Int): RideTiming {
            val kinds = events.mapNotNull { e -> EventType.findByName(e.kind)?.let { it to e.atMs } }
            fun first(kind: EventType) = kinds.filter { it.first == kind }.minOfOrNull { it.second }
            if (kinds.any { it.first == EventType.CANCELLED || it.first == EventType.CANCELLED_BY_DRIVER || it.first == EventType.CANCELLED_BY_RIDER }) {
                return RideTiming(null)
            }
            val accepted = first(EventType.ACCEPTED)
            val started = first(EventType.TRIP_STARTED) ?: first(EventType.PICKUP)
            val completed = kinds.filter { it.first == EventType.TRIP_COMPLETED }.maxOfOrNull { it.second }
            val minutes = when {
                accepted != null && completed != null && completed > accepted -> (completed - accepted) / 60_000.0
                started != null && completed != null && completed > started -> (completed - started) / 60_000.0 + pickupMins.coerceAtLeast(0)
                accepted != null && started != null && started > accepted -> (started - accepted) / 60_000.0 + tripMins.coerceAtLeast(0)
                else -> null
            }
            return RideTiming(minutes)
        }
    }
}
