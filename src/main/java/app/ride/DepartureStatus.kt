package app.ride

/**
 * The driver's own answer about an offer, stored by name as the kind of an offer_feedback row:
 * took it, passed on it, or the reader missed it.
 */
enum class DepartureStatus {
    TOOK,
    PASSED,
    READER_MISSED,
}
