package app.decline

/**
 * How sure an outcome credit is: CONFIRMED when the accept was seen on screen, PROBABLE when the
 * ride's trip row points at the offer, AMBIGUOUS when several offers fit it.
 */
enum class CreditConfidence {
    CONFIRMED,
    PROBABLE,
    AMBIGUOUS,
}
