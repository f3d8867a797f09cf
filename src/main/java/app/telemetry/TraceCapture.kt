/*
 * Immutable record of captured text with its sequence number and timestamp.
 */
package app.telemetry

data class TraceCapture(
    @JvmField val seq: Long,
    @JvmField val ts: Long,
    @JvmField val text: String,
)
