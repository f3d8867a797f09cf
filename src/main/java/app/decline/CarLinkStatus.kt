package app.decline

/** The state of the connected-car link as the Vehicle page shows it (the chip shows the name). */
enum class CarLinkStatus {
    NEEDS_LICENCE,
    NOT_CONNECTED,
    CHECKING,
    READY,
    NEEDS_PERMISSION,
    NEEDS_KEY,
    NOT_AVAILABLE,
    UNREACHABLE,
}
