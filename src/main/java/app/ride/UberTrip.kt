package app.ride

/**
 * farePerHour example: a fare of 30.0 over a durationMin of 45.0 gives 30 / 45 * 60 = 40.0.
 */
data class UberTrip(
    val id: Long = 0,
    val tripId: String,
    val requestTimeUtcMs: Long?, // ms
    val dropoffTimeUtcMs: Long?, // ms
    val fare: Double?,
    val distanceKm: Double?,
    val durationMin: Double?,
    val city: String?,
    val pickupAddress: String?,
    val dropoffAddress: String?,
    val pickupFsa: String?,
    val dropoffFsa: String?,
    val status: String?,
    val dowHour: Int?,
    val fareSource: String?,
    val tips: Double? = null,
    val fromPayments: Boolean? = null,
) {
    /** Fare per hour of [durationMin]; null without a fare or a positive duration. */
    val farePerHour: Double?
        get() = if (fare != null && durationMin != null && durationMin > 0) fare / durationMin * 60.0 else null
}
