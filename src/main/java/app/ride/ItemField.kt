package app.ride

/**
 * One row the offer alert can show. [key] is what the settings store (comma-joined); the
 * fields marked [isDefault] make up the default selection, FARE first.
 */
enum class ItemField(val isDefault: Boolean) {
    FARE(true),
    PRODUCT(true),
    REASON(true),
    RATE(true),
    KM(true),
    DISTANCE(true),
    DURATION(true),
    RATING(false),
    NET_FARE(false),
    BONUS(false),
    DROP(false),
    SCORE(false);

    /** Stored form: the constant's name, as the writers join it. */
    val key: String get() = name
}
