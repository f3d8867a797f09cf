package app.earnings

/**
 * Where an earnings entry comes from: typed in by the driver, matched to a verified trip, or
 * estimated from offers the app saw. [value] is the tag written to exports; [code] is used in
 * trip keys. Sorted sets of sources follow the declaration order.
 */
enum class EntrySource(val value: String) {
    ENTERED("entered"),
    VERIFIED("verified"),
    ESTIMATED("estimated");

    val code: String get() = value
}
