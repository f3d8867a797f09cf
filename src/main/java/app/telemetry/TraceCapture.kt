package app.telemetry

/**
 * Equality and hashing cover seq, ts and text together.
 */
data class TraceCapture(
    val seq: Long,
    val ts: Long,
    val text: String,
)
