/*
 * Forwards each distinct string from a settings key to DiagnosticLog.activeTag through
 * ConfigUpdater.stringSetter; an error ends it silently.
 */
package app.setup

import kotlinx.coroutines.flow.distinctUntilChanged
import app.offer.ZoneFlowAdapter
import app.ride.SettingsRepository

class MarketFlowObserver(
    private val repository: SettingsRepository
) {
    suspend operator fun invoke() {
        runCatching {
            ZoneFlowAdapter<String>(repository.store, 3).distinctUntilChanged().collect(ConfigUpdater.stringSetter)
        }
    }
}
