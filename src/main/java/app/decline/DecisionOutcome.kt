package app.decline

/** How an offer's verdict turned out, as the ride history shows it. */
enum class DecisionOutcome {
    AUTO_ACCEPTED,
    TAPPED_ACCEPT,
    SUGGESTED_TAKE,
    OBSERVED_TAKE,
    WOULD_TAKE,
    UNCONFIRMED,
    AUTO_REJECTED,
    AUTO_REJECTED_UNPROVEN,
    OBSERVED_DECLINE,
    AUTO_PASSED,
    SUGGESTED_PASS,
    NOT_JUDGED,
    YOUR_CALL,
}
