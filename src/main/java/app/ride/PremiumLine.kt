/*
 * Pairs a premium kind with an optional end time and verification window.
 */
package app.ride

private data class PremiumLine(val kind: PremiumKind, val untilMs: Long?, val verifyWithinDays: Int?)
