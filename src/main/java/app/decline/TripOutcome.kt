package app.decline

/**
 * What became of a taken offer in the earnings summary (EarningsSummaryCoroutine): counted as a
 * ride, rejected or cancelled, still in progress (under two hours old), or unconfirmed.
 */
enum class TripOutcome {
    COUNTED,
    REJECTED,
    CANCELLED,
    IN_PROGRESS,
    UNCONFIRMED,
}
