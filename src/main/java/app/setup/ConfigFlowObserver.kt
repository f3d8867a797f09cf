package app.setup

import W4.Q_2
import app.offer.ZoneFlowAdapter
import app.ride.SettingsRepository

class ConfigFlowObserver(
    private val repository: SettingsRepository
) {
    suspend operator fun invoke() {
        // A failure in the flow or the collector ends collection without being rethrown.
        runCatching {
            // Settings flow of the API base URL override.
            Q_2.i(ZoneFlowAdapter(repository.store, 2)).collect(ConfigUpdater.baseUrlSetter)
        }
    }
}
