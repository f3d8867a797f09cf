/*
 * Describes one queued demand row, keyed by rowId for removal, with an optional finite location.
 */
package app.geo

data class Entry(
    val rowId: Long,
    val atMs: Long,
    val area: String,
    val hour: Int,
    val product: String,
    val fareBand: Int,
    val perHourBand: Int,
    val lat: Double?,
    val lng: Double?
)
