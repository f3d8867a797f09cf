package app.earnings.parse

/**
 * One driver status; destination and fsa may be null.
 */
internal data class Reading(
    val state: DriverState,
    val destination: String?,
    val fsa: String?,
) {
	// True while heading to a pickup or on a trip.
	val isInProgress: Boolean
		get() = state == DriverState.EN_ROUTE_PICKUP || state == DriverState.ON_TRIP
}
