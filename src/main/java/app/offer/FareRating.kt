package app.offer

/**
 * How a fare rates, as the trip card's badge colours it (by position: green, red, amber, grey).
 */
enum class FareRating {
    GOOD,
    POOR,
    BORDERLINE,
    UNRATED,
}
