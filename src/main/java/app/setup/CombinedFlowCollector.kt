/*
 * Combines the telemetry mode state, a Boolean setting and the reporting state into one Boolean.
 * Only changes to that value are passed to ConfigUpdater.flagSetter, which sets
 * FeatureLog.verbose. Any exception ends the collection without being rethrown.
 */
package app.setup

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.offer.BranchedFlowAdapter
import app.offer.FilterPredicateCoroutine
import app.offer.ZoneFlowAdapter
import app.ride.SettingsRepository
import app.telemetry.ReportingSupervisor
import app.telemetry.TelemetryManager

class CombinedFlowCollector(
    private val repository: SettingsRepository
) {
    suspend operator fun invoke() {
        runCatching {
            val settingsFlow = ZoneFlowAdapter<Boolean>(repository.store, 5)
            val filterFlow = BranchedFlowAdapter(ReportingSupervisor.reportingState, 2)
            // combine hands the latest values to the transform in list order, so reordering this
            // array changes what FilterPredicateCoroutine receives.
            val flows = arrayOf(TelemetryManager.modeStateFlow, settingsFlow, filterFlow)
            // The three flows are combined into the verbose flag.
            (
                combine(flows.asList(), FilterPredicateCoroutine(4, null, 1))
            ).distinctUntilChanged().collect(
                ConfigUpdater.flagSetter
            )
        }
    }
}
