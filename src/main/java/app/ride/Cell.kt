package app.ride

/** A coverage cell: its type, position, number of drivers seen and when it was last seen. */
data class Cell(
    val type: String,
    val lat: Double,
    val lng: Double,
    val drivers: Int,
    val lastAtMs: Long,
)
