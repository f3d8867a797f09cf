/*
 * Bundles a margin, city and highway speeds, and a miles flag.
 */
package app.offer

data class Config(val marginKmh: Int, val cityKmh: Int, val highwayKmh: Int, val usesMiles: Boolean)
