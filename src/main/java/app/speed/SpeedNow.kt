/*
 * Current speed, optional limit, its source and speed level.
 */
package app.speed

data class SpeedNow(
    val speedKmh: Int,
    val limitKmh: Int?,
    val fromFallback: Boolean,
    val level: SpeedLevel,
)
