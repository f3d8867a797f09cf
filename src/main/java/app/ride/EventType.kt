package app.ride

/**
 * Kinds of timeline events a ride leaves in `ride_events` (stored by name). DRIVER_CONFIRMED and
 * DRIVER_REJECTED are the driver's own verdict on an offer, not trip boundaries.
 */
enum class EventType {
    ONLINE,
    OFFLINE,
    ACCEPTED,
    PICKUP,
    TRIP_STARTED,
    TRIP_COMPLETED,
    CANCELLED,
    CANCELLED_BY_DRIVER,
    CANCELLED_BY_RIDER,
    DRIVER_CONFIRMED,
    DRIVER_REJECTED,
    ;

    companion object {
        /** The kind stored under [name] in `ride_events`; null for a name no kind has. */
        fun findByName(name: String): EventType? = entries.firstOrNull { it.name == name }
    }
}
