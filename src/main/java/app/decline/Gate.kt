/*
 * Carries three independent boolean flags as one immutable value.
 */
package app.decline

data class Gate(val teslaLinked: Boolean, val licensed: Boolean, val switchOn: Boolean)
