package app.decline

/** A temperature reading and the source it came from. */
data class Temperature(@JvmField val celsius: Double, val source: TempSource)
