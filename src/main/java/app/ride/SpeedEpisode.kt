/*
 * Immutable value for one episode, with its start and end times, road class and fallback flag.
 */
package app.ride

data class SpeedEpisode(
    val id: Long,
    val startMs: Long,
    val endMs: Long,
    val maxOverKmh: Int,
    val roadClass: String,
    val usedFallback: Boolean
)
