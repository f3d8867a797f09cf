package app.earnings

/** A pause interval within a shift. */
data class Pause(@JvmField val startMs: Long, @JvmField val endMs: Long?)
