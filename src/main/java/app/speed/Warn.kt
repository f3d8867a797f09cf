/*
 * Speed event with the speed, limit, excess and fallback flag.
 */
package app.speed

data class Warn(
    val speedKmh: Int,
    val limitKmh: Int,
    val overKmh: Int,
    val fallback: Boolean,
) : SpeedEvent
