/*
 * Speed match giving a limit in km/h and its road class.
 */
package app.speed

data class Limit(val kmh: Int, val roadClass: String) : SpeedMatch
