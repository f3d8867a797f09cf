package app.decline

// Trip counts by confirmation and by who cancelled, with the median wait.
internal data class TripCounts(
    val confirmed: Int,
    val probable: Int,
    val fromDriver: Int,
    val unknown: Int,
    val cancelledByRider: Int,
    val cancelledByDriver: Int,
    val cancelledUnsaid: Int,
    /** Median wait in minutes, or null when there is none. */
    val medianWaitMin: Int?,
) {
    /**
     * Prefix is Counts, not the class name. medianWaitMin prints null when no wait is known.
     */
    override fun toString(): String =
        "Counts(confirmed=$confirmed, probable=$probable, fromDriver=$fromDriver, unknown=$unknown, " +
            "cancelledByRider=$cancelledByRider, cancelledByDriver=$cancelledByDriver, " +
            "cancelledUnsaid=$cancelledUnsaid, medianWaitMin=$medianWaitMin)"
}
