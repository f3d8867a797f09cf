package app.ride

/**
 * What the offer engine does with its verdict: only suggest it to the driver, or tap Accept
 * for an offer that passes (needs the AUTO_TAPS licence feature).
 */
enum class AssistMode {
    SUGGEST,
    AUTO_ACCEPT,
}
