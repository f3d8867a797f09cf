/*
 * Passes each distinct base URL setting to ConfigUpdater.baseUrlSetter; an exception stops the
 * watch silently.
 */
package app.setup

import kotlinx.coroutines.flow.distinctUntilChanged
import app.offer.ZoneFlowAdapter
import app.ride.SettingsRepository

class ConfigFlowObserver(
    private val repository: SettingsRepository
) {
    suspend operator fun invoke() {
        runCatching {
            // Settings flow of the API base URL override.
            ZoneFlowAdapter<String>(repository.store, 2).distinctUntilChanged().collect(ConfigUpdater.baseUrlSetter)
        }
    }
}
