package app.decline

/** What [TripStateTracker] reports once per ride: the offer was accepted, the trip started. */
enum class TripSignal {
    ACCEPTED,
    TRIP_STARTED,
}
