package app.earnings

/**
 * Report period of the earnings screen. The labels of the period chips follow the ordinal, so the
 * order of the constants is fixed; CUSTOM takes the days the driver picks.
 */
enum class Period {
    TODAY,
    YESTERDAY,
    THIS_WEEK,
    THIS_MONTH,
    YEAR,
    CUSTOM,
}
