/*
 * An Outcome that wraps a single run state and nothing else.
 */
package app.decline

data class Ran(val run: RunState) : Outcome
