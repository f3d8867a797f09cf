/*
 * Holds an accepted speed reading in km/h with its time in milliseconds.
 */
package app.speed

data class Accepted(val kmh: Double, val timeMs: Long)
