package app.ui

/**
 * The state lines of a map report's card: who made it, what other drivers said of it and how long
 * it stays on the map.
 */
data class ReportStatus(val origin: Origin, val confirmation: Confirmation, val validity: Validity) {
    /** Made by this driver or by another one. */
    enum class Origin { YOU, OTHERS }

    /** No word from other drivers yet, confirmed by them, or reported gone. */
    enum class Confirmation { NONE, CONFIRMED, DISPUTED }

    /** Shown on the map, about to drop off, dropped off, or not known (no line). */
    enum class Validity { ACTIVE, EXPIRING, EXPIRED, UNKNOWN }
}
