package app.decline

/** How short the car's range is for an offer: not enough, little to spare, or a stale reading. */
enum class BadgeColor {
    RED,
    TIGHT,
    STALE,
}
