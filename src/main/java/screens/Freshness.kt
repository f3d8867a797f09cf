package screens

/**
 * How fresh the last location fix is (OfferComposables.LocationFreshnessRow picks its text and
 * colour by ordinal): LIVE up to 60 s old, LAST_KNOWN older, NONE without a fix.
 */
enum class Freshness {
    LIVE,
    LAST_KNOWN,
    NONE,
}
