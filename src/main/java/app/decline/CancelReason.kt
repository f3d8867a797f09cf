package app.decline

/** Why a tap was called off before it was made; logged by name. */
enum class CancelReason {
    OFFER_GONE,
    DISARMED,
    SERVICE_STOPPED,
}
