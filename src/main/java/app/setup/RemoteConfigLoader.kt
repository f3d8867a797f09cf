package app.setup

import kotlinx.coroutines.Dispatchers
import app.ride.ConfigCheckJob
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.withContext

class RemoteConfigLoader(
    private val app: RideSentinelApp
) {
    suspend operator fun invoke() {
        runCatching {
            // Errors from the config check are swallowed so that startup carries on.
            withContext(Dispatchers.IO) { ConfigCheckJob(app).start() }
        }
    }
}
