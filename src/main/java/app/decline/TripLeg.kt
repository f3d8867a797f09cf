package app.decline

/** Where an open trip stands: driving to the pickup, at the pickup, or riding to the drop-off. */
enum class TripLeg {
    PICKUP_LEG,
    AT_PICKUP,
    ON_TRIP,
}
