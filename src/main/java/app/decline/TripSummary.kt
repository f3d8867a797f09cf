/*
 * Holds one aggregated result: the trip total, the overall per-hour rate, the median fare, and
 * best and worst SlimTrip.SlimSlice lists for hours and dropoff zones.
 */
package app.decline

// Per-hour and per-zone aggregation over the trip ledger.
data class TripSummary(
    val totalTrips: Int,
    val overallPerHour: Double,
    val bestHours: List<SlimTrip.SlimSlice>,
    val worstHours: List<SlimTrip.SlimSlice>,
    val bestDropoffZones: List<SlimTrip.SlimSlice>,
    val worstDropoffZones: List<SlimTrip.SlimSlice>,
    val medianFare: Double,
) {
    /**
     * Prints all seven fields under the label Summary, which OfferSummary also uses, so the two
     * can't be told apart by label in logs.
     */
    override fun toString(): String =
        "Summary(totalTrips=$totalTrips, overallPerHour=$overallPerHour, bestHours=$bestHours, " +
            "worstHours=$worstHours, bestDropoffZones=$bestDropoffZones, " +
            "worstDropoffZones=$worstDropoffZones, medianFare=$medianFare)"
}
