/*
 * Compares a trip state with the previous one to label what changed. changeReason tries its rules
 * in a fixed order and returns the first match, and withMarkers copies a state with new marker
 * flags.
 */
package app.decline

import app.earnings.parse.DriverState
import app.offer.OfferAutomation as AssistMode

// Driver state with the destination, zone and marker flags seen alongside it
data class TripState(
    val state: DriverState,
    val destination: String?,
    val fsa: String?,
    val pickupMarkers: Boolean,
    val nextTripMarkers: Boolean,
) {
    fun isActiveTrip(): Boolean = state != DriverState.UNKNOWN && state != DriverState.OFFER

    fun isMovingOrOnTrip(): Boolean =
        state == DriverState.EN_ROUTE_PICKUP || state == DriverState.ON_TRIP

    /** Which kind of change this is relative to [prev], or null when none. */
    fun changeReason(prev: TripState): String? = when {
        // A state change counts only when both sides are active trips, so moves into or out of
        // UNKNOWN or OFFER return no reason here.
        isActiveTrip() && prev.isActiveTrip() && state != prev.state -> "state"
        fsa != null && prev.fsa != null && !fsa.equals(prev.fsa, ignoreCase = true) -> "destination"
        // Destinations differ when their normalized labels score below 0.8 similarity. If either
        // label normalizes to null, this rule is skipped.
        destination != null && prev.destination != null &&
            AssistMode.normalizeLabel(destination) != null &&
            prev.destination?.let { AssistMode.normalizeLabel(it) }?.let {
                AssistMode.levenshteinSimilarity(AssistMode.normalizeLabel(destination)!!, it) < 0.8
            } == true -> "destination"
        // Only a false-to-true marker change is reported, not a removal.
        pickupMarkers && !prev.pickupMarkers -> "pickup"
        nextTripMarkers && !prev.nextTripMarkers -> "nextTrip"
        else -> null
    }

    fun withMarkers(pickup: Boolean, nextTrip: Boolean): TripState =
        copy(pickupMarkers = pickup, nextTripMarkers = nextTrip)

    companion object {
        val NEXT_TRIP_PATTERN = Regex(
            """\b(next trip|next ride|then pick ?up|up next|prochaine course|course suivante|ensuite)\b""",
            RegexOption.IGNORE_CASE
        )
    }
}
