package app.decline

/**
 * How a warm-the-car run ended, stored with the run by name. The order is the run history's
 * string table (OfferScreens.buildSlotSummary reads the outcome by position): the car acted,
 * then the reasons it did not.
 */
enum class CarRunOutcome {
    ACTED,
    ASLEEP,
    OFFLINE,
    DRIVING,
    CHARGING,
    BATTERY_LOW,
    COMFORTABLE,
    UNREACHABLE,
    SKIPPED_OFFLINE,
    TIMED_OUT,
    FAILED,
    NOT_AVAILABLE,
    NO_PERMISSION,
    NO_VIRTUAL_KEY,
    SESSION_EXPIRED,
    RATE_LIMITED,
    DOORS_OPEN,
    ALREADY_RUNNING,
    CANCELLED,
}
