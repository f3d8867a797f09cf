package app.earnings

/** A pause interval within a shift. */
data class Pause(val startMs: Long, val endMs: Long?)
