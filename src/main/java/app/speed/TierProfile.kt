package app.speed

/** A speed-warning profile: the margin over the limit and the default caps for city and highway
 *  roads whose limit is unknown, all in km/h. */
data class TierProfile(
    val marginKmh: Int,
    val cityKmh: Int,
    val highwayKmh: Int,
)
