package app.setup

import kotlinx.coroutines.Dispatchers
import app.ride.ConfigCheckJob
import app.ride.restoreStoredConfig
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.withContext

class RemoteConfigLoader(
    private val app: RideSentinelApp
) {
    suspend operator fun invoke() {
        // The stored answer of the last check first, for the screens while this one runs or fails.
        runCatching { withContext(Dispatchers.IO) { restoreStoredConfig(app) } }
        runCatching {
            // Errors from the config check are swallowed so that startup carries on.
            withContext(Dispatchers.IO) { ConfigCheckJob(app).start() }
        }
    }
}
