package app.earnings

/** A span of driver activity, in epoch-ms. */
data class ActivitySpan(val fromMs: Long, val toMs: Long)
