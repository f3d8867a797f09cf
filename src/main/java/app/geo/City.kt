/*
 * Describes a market with its coordinates and an optional timezone, and its id fills the outgoing
 * market field.
 */
package app.geo

data class City(
    val id: String,
    val name: String,
    val lat: Double,
    val lng: Double,
    val timezone: String?
)
