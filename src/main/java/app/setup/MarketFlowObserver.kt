package app.setup

import W4.Q_2
import app.offer.ZoneFlowAdapter
import app.ride.SettingsRepository

class MarketFlowObserver(
    private val repository: SettingsRepository
) {
    suspend operator fun invoke() {
        runCatching {
            // Settings index 3 feeds the diagnostic tag, and failures stop collection quietly.
            Q_2.i(ZoneFlowAdapter(repository.store, 3)).collect(ConfigUpdater.stringSetter)
        }
    }
}
