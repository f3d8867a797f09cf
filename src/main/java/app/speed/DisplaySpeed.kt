package app.speed

/**
 * The speed shown on screen, in whole km/h, with its level against [limit]. [tag] is set when the
 * limit is a default (no verified limit for the road).
 */
data class DisplaySpeed(val speed: Int, val state: SpeedLevel, val limit: Int, val tag: Boolean)
