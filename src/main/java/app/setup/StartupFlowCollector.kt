package app.setup

import W4.Q_2
import app.offer.ZoneFlowAdapter
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp

class StartupFlowCollector(
    private val repository: SettingsRepository,
    private val app: RideSentinelApp
) {
    suspend operator fun invoke() {
        // Each emitted code replaces the current market, and a failure ends collection quietly.
        runCatching {
            // Settings flow of the market code.
            Q_2.i(ZoneFlowAdapter(repository.store, 4)).collect(ConfigHandler(app, 0))
        }
    }
}
