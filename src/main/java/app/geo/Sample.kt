package app.geo

/** One observation: timestamp in ms, per-hour value and an optional area. */
data class Sample( val atMs: Long, val perHour: Double, val area: String? )
