/*
 * Immutable data class holding a send's counts of items sent and remaining, plus a delivered flag.
 */
package app.telemetry

internal data class ShareResult(val sent: Int, val remaining: Int, val delivered: Boolean)
