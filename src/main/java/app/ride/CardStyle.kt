package app.ride

/** How the offer card shows an offer: fare, distance and time, or one score from 0 to 100. */
enum class CardStyle {
    DETAILED,
    SCORE_CARD,
}
