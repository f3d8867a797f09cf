package app.decline

import app.ride.Cell

/**
 * km may be null, so a cell can be listed without a distance.
 */
data class NearCell(val cell: Cell, val km: Double?)
