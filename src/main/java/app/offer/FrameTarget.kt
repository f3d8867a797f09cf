/*
 * Holds an optional click target together with an optional miss string.
 */
package app.offer

internal data class Frame(val target: ClickTarget?, val miss: String?)
