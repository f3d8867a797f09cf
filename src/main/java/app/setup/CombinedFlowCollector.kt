package app.setup

import W4.F_2
import W4.Q_2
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
            // Settings index 5 and the reporting state join the telemetry mode below.
            val settingsFlow = ZoneFlowAdapter(repository.store, 5)
            val filterFlow = BranchedFlowAdapter(ReportingSupervisor.reportingState, 2)
            // The array order is the order in which values reach the combining predicate, so
            // reordering swaps their roles.
            val flows = arrayOf(TelemetryManager.modeStateFlow, settingsFlow, filterFlow)
            // The three flows are combined into the verbose flag.
            Q_2.i(
                F_2(flows, FilterPredicateCoroutine(4, null, 1))
            ).collect(
                ConfigUpdater.flagSetter
            )
        }
    }
}
