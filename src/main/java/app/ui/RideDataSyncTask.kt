/*
 * Refreshes the ride statistics and the offer review for the view model, keeping the loading flag
 * set while the work runs.
 */
package app.ui

import android.app.Application
import app.advisor.AiRoutingFactory
import app.advisor.GeminiAdvisor
import app.decline.TripStats
import app.ride.loadFinishedTrips
import kotlinx.coroutines.flow.first

class RideDataSyncTask(private val viewModel: RideViewModel) {
    suspend fun sync() {
        viewModel.loading.value = true
        try {
            val settings = viewModel.client.settings.first()
            val offers = viewModel.database.offerDao().recent(150)
            val trips = loadFinishedTrips(viewModel.database.tripDao())
            val stats = TripStats.summarize(trips)
            viewModel.stats.value = stats
            viewModel.selectedRide.value =
                GeminiAdvisor(
                    viewModel.getApplication<Application>(),
                    AiRoutingFactory.create(viewModel.getApplication<Application>(), settings)
                ).reviewOffers(offers, stats.takeIf { it.totalTrips > 0 })
        } finally {
            // Runs in finally, so loading clears even when a load or the review throws.
            viewModel.loading.value = false
        }
    }
}
