package app.ui

import app.flows.FlowTransform
import app.main.ActivityCollector
import app.offer.MappedFlow
import app.ride.SettingsRepository
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ActivityFlowJob(val viewModel: SettingsRepository, val activity: MainActivity) {

    // Combines the mapped settings flow with the activity events and delivers the result to the activity.
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        val settings = MappedFlow(viewModel.settingsFlow, 3).distinctUntilChanged()
        // combine emits only after both flows have emitted once. collect suspends until both
        // complete or the job is cancelled.
        combine(settings, ActivityEvents.updates, FlowTransform(3, null, 1) as suspend (Any?, Any?) -> Any?)
            .collect(ActivityCollector(activity, 6) as FlowCollector<Any?>)
    }
}
