package app.ride

/** An outcome credit: when it was given, its confidence and the rival it names, if any. */
data class Credit(val creditedAtMs: Long, val confidence: String, val rivalOf: String?)
