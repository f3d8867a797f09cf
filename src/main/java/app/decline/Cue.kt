/*
 * Pairs an optional pending window with an optional fee, either nullable.
 */
package app.decline

data class Cue(val kind: PendingWindow?, val fee: Double?)
