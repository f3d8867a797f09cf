/*
 * Loads finished trips and publishes their summary. It then builds a 7×24 day-by-hour
 * earnings-rate grid into filter, and a report matching recent offers against those trips into
 * pending.
 */
package app.ui

import app.decline.TripMatcher
import app.decline.TripStats
import app.ride.loadFinishedTrips
import kotlinx.coroutines.flow.first

internal class RideStatsLoader(private val viewModel: RideViewModel) {
    suspend fun load() {
        val rides = loadFinishedTrips(viewModel.database.tripDao())
        viewModel.stats.value = TripStats.summarize(rides)
        val fareByDuration = Array(7) { DoubleArray(24) }
        val minutesByBucket = Array(7) { DoubleArray(24) }
        rides.mapNotNull(TripStats::toBucket).forEach { timed ->
            val fare = timed.trip.fare ?: return@forEach
            val minutes = timed.trip.durationMin ?: return@forEach
            // Skips trips whose fare is not finite, or whose duration is not finite or is zero or
            // negative.
            if (!fare.isFinite() || !minutes.isFinite() || minutes <= 0) return@forEach
            // Treats dayOfWeek as 1 to 7, so subtracting one gives a row index from 0 to 6.
            fareByDuration[timed.dayOfWeek - 1][timed.hour] += fare
            minutesByBucket[timed.dayOfWeek - 1][timed.hour] += minutes
        }
        val rateByBucket = Array(7) { day ->
            DoubleArray(24) { hour ->
                val minutes = minutesByBucket[day][hour]
                // Gives an hourly rate: a fare of 30.0 over 45 minutes yields 40.0. Buckets with
                // no minutes stay 0.0.
                if (minutes > 0.0) fareByDuration[day][hour] / minutes * 60.0 else 0.0
            }
        }
        viewModel.filter.value = rateByBucket
        val settings = viewModel.client.settings.first()
        val offers = viewModel.database.offerDao().recent(300)
        viewModel.pending.value =
            TripMatcher.buildReport(offers, rides, settings.minPerHour)
    }
}
