package app.decline

/** Who cancelled a trip, as the cancellation screen tells. */
enum class PendingWindow {
    DRIVER,
    RIDER,
}
