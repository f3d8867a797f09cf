/*
 * Carries integer label, glyph and colour values plus a round flag.
 */
package app.offer

data class Look(val label: Int, val glyph: Int, val colour: Int, val round: Boolean)
