package app.ride

/** One greeting run: when it ran and its outcome. */
internal data class GreetingRun(val atMs: Long, val outcome: String)
