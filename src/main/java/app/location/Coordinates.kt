package app.location

/** A position in degrees (the live GPS fix as the map cards read it). */
data class Coordinates(val latitude: Double, val longitude: Double)
