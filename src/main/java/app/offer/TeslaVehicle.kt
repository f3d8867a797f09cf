package app.offer

/** A car of the linked Tesla account, as the broker lists it: its VIN and its display name. */
data class TeslaVehicle(val vin: String, val displayName: String)
