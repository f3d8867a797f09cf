/*
 * Records a speeding episode's span, peak excess, road class and fallback use.
 */
package app.speed

data class SpeedEpisode(
    val startMs: Long,
    val endMs: Long,
    val maxOverKmh: Int,
    val roadClass: String,
    val usedFallback: Boolean,
)
