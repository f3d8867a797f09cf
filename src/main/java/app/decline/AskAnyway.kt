/*
 * An Outcome that pairs a temperature with a cool flag.
 */
package app.decline

data class AskAnyway(@JvmField val temperature: Temperature, val cool: Boolean) : Outcome
