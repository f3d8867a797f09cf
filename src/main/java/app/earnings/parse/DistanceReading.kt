package app.earnings.parse

/** A raw distance reading before it is committed to km/min. */
data class DistanceReading(
    /** Minutes, when present. */
    val mins: Int?,
    /** Kilometres reading. */
    val km: RepairedValue,
    /** The numeric token the km value was read from (e.g. "10.4"). */
    val rawToken: String,
    /** Position of that token. */
    val range: IntRange,
)
