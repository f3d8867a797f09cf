/*
 * Pairs an area name with a per-hour value and a sample count.
 */
package app.geo

data class Area( val area: String, val perHour: Double, val samples: Int )
