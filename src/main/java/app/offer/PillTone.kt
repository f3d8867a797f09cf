package app.offer

/** The coloured verdict pill of an offer alert. */
enum class PillTone {
    TAKE,
    PASS,
    YOUR_CALL,
    PREVIEW,
}
