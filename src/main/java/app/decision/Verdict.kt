package app.decision

/**
 * The verdict line an offer shows (OfferUiHelpers.verdictLabelRes gives each its text, in this
 * order; verdictIsPositive groups them by ordinal: takes, passes, and the ones that are neither).
 */
enum class Verdict {
    TAKE,
    PASS,
    GREAT,
    GOOD,
    BELOW_MINIMUM,
    TOO_FAR,
    YOUR_CALL,
    NO_DATA,
    UNCLEAR,
    NOT_JUDGED,
    TAKE_BONUS,
    TOO_LONG,
    LOW_RATING,
}
