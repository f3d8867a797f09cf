/*
 * A FlipperResult case with nullable have and need counts and an offers flag.
 */
package app.decline

data class Waiting(val have: Int?, val need: Int?, val offers: Boolean) : FlipperResult()
