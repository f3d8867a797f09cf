package app.automation

/** Why the offer automation was stopped. */
enum class StopReason {
    /** The licence is no longer active. */
    LICENCE,
}
