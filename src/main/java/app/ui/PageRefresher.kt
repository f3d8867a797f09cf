package app.ui

import app.advisor.AiRouting
import app.advisor.GeminiAdvisor
import app.advisor.resolveRouting
import app.decline.TripMatcher
import app.ride.daoProvider
import app.ride.loadFinishedTrips
import kotlinx.coroutines.flow.first

/**
 * Rebuilds the decline report: reads the current settings, the finished trips and
 * the latest 300 offers, publishes the new report and then the advisor's outcomes
 * for it. The refreshing flag is raised for the whole run and always cleared.
 */
internal class PageRefresher(private val vm: RideViewModel) {
    /**
     * Runs to completion or failure with the refreshing flag up; the finally block clears it even
     * when a load or the advisor throws or the coroutine is cancelled.
     */
    suspend fun run() {
        val database = vm.database
        val status = vm.refreshing
        status.value = true
        try {
            val settings = vm.client.settings.first()
            val trips = loadFinishedTrips(database.daoProvider())
            val offers = database.offerDao().recent(300)
            val report = TripMatcher.buildReport(offers, trips, settings.minPerHour)
            // Published before the advisor runs, so the report is shown even if the review fails
            // or is slow.
            vm.pending.value = report
            val routing = AiRouting.resolveRouting(vm.getApplication(), settings)
            val outcomes = GeminiAdvisor(vm.getApplication(), routing)
                .reviewOutcomes(report, settings.minPerHour)
            vm.selectedTrip.value = outcomes
        } finally {
            status.value = false
        }
    }
}
