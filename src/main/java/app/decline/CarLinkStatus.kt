package app.decline

/**
 * The state of the connected-car link as the Vehicle page shows it (the Tesla chip shows the name;
 * the warm-up card, [BackupState], picks its label by position, in this order).
 */
enum class CarLinkStatus {
    READY,
    CHECKING,
    NOT_CONNECTED,
    NEEDS_KEY,
    NOT_AVAILABLE,
    NEEDS_PERMISSION,
    UNREACHABLE,
    NEEDS_LICENCE,
}
