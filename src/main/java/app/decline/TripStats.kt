package app.decline

import app.ride.UberTrip

/**
 * The trip-history statistics over the finished trips (RideDataSyncTask, RideStatsLoader): each
 * trip in its hour of the week, and the summary the stat cards and the advisor's prompt read.
 */
internal object TripStats {
    /** Groups with fewer trips than this are not ranked (one trip says little about an hour or a zone). */
    private const val MIN_SLICE_TRIPS = 2

    /** How many hours or zones each best/worst list names. */
    private const val RANKED = 3

    /**
     * The trip in its hour of the week, read from its stored `dowHour` ((day 1 = Sunday .. 7) × 100
     * + local hour); null when the trip has none or it is out of range.
     */
    fun toBucket(trip: UberTrip): SlimTrip? {
        val dowHour = trip.dowHour ?: return null
        val day = dowHour / 100
        val hour = dowHour % 100
        return if (day in 1..7 && hour in 0..23) SlimTrip(trip, day, hour) else null
    }

    /**
     * Trips with a fare and a positive duration count: their total fare over their total minutes
     * is the overall rate, grouped the same way per hour of the week and per drop-off zone (FSA,
 * named by its trips' city);
     * the median is over their fares.
     */
    fun summarize(trips: List<UberTrip>): TripSummary {
        val paid = trips.filter { it.farePerHour != null }
        val hours = paid.mapNotNull(::toBucket).groupBy { it.dayOfWeek to it.hour }
            .map { (key, group) -> SlimTrip.SlimSlice(group.size, rate(group.map { it.trip }), dayOfWeek = key.first, hour = key.second) }
            .filter { it.trips >= MIN_SLICE_TRIPS }
        val zones = paid.filter { !it.dropoffFsa.isNullOrBlank() }.groupBy { it.dropoffFsa!! }
            .map { (fsa, group) -> SlimTrip.SlimSlice(group.size, rate(group), fsa = fsa, name = commonCity(group)) }
            .filter { it.trips >= MIN_SLICE_TRIPS }
        val fares = paid.mapNotNull { it.fare }.sorted()
        val median = when {
            fares.isEmpty() -> 0.0
            fares.size % 2 == 1 -> fares[fares.size / 2]
            else -> (fares[fares.size / 2 - 1] + fares[fares.size / 2]) / 2
        }
        return TripSummary(
            totalTrips = paid.size,
            overallPerHour = rate(paid),
            bestHours = hours.sortedByDescending { it.avgPerHour }.take(RANKED),
            worstHours = hours.sortedBy { it.avgPerHour }.take(RANKED),
            bestDropoffZones = zones.sortedByDescending { it.avgPerHour }.take(RANKED),
            worstDropoffZones = zones.sortedBy { it.avgPerHour }.take(RANKED),
            medianFare = median,
        )
    }

    /** The city most of the trips name (the zone's name beside its FSA); empty when none does. */
    private fun commonCity(trips: List<UberTrip>): String =
        trips.mapNotNull { it.city?.takeIf(String::isNotBlank) }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key ?: ""

    /** Total fare over total minutes, per hour; 0 without minutes. */
    private fun rate(trips: List<UberTrip>): Double {
        val minutes = trips.sumOf { it.durationMin ?: 0.0 }
        return if (minutes > 0) trips.sumOf { it.fare ?: 0.0 } / minutes * 60.0 else 0.0
    }
}
