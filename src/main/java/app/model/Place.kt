package app.model

import app.ride.Cell

/**
 * A place on the nearby card: a report cell of the nearby intel (its report type as [category],
 * its position, how many drivers reported it and when it was last reported).
 */
data class Place(
    val category: String,
    val latitude: Double,
    val longitude: Double,
    val drivers: Int,
    val lastAtMs: Long,
) {
    companion object {
        fun of(cell: Cell): Place = Place(cell.type, cell.lat, cell.lng, cell.drivers, cell.lastAtMs)
    }
}
