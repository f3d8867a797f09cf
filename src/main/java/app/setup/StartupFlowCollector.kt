/*
 * Feeds each distinct market code to a kind-0 ConfigHandler. The handler caches the code on the
 * app and picks the current market, falling back to the locale's country and then the default.
 */
package app.setup

import kotlinx.coroutines.flow.distinctUntilChanged
import app.offer.ZoneFlowAdapter
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp

class StartupFlowCollector(
    private val repository: SettingsRepository,
    private val app: RideSentinelApp
) {
    suspend operator fun invoke() {
        runCatching {
            // Settings flow of the market code.
            ZoneFlowAdapter<String>(repository.store, 4).distinctUntilChanged().collect(ConfigHandler(app, 0))
        }
    }
}
