package verdict

/** How an offer's hourly rate stands against the target rate of the moment (alert.OfferRater). */
enum class RateGrade {
    /** At or above the target. */
    GOOD,

    /** Below the target but within a fifth of it. */
    FAIR,

    /** More than a fifth below the target. */
    LOW,
}
