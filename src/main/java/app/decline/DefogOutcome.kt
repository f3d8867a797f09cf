package app.decline

/**
 * How a warm-the-car run ended, as stored with the run (by name) and shown in its history:
 * started, or the reason the car did not start its climate.
 */
enum class DefogOutcome {
    STARTED,
    NO_CAR,
    NO_LICENCE,
    SESSION_EXPIRED,
    NO_VIRTUAL_KEY,
    CAR_OFFLINE,
    FAILED,
}
