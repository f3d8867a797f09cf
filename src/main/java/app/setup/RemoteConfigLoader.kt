package app.setup

import T4.O_2
import app.ride.ConfigCheckJob
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.withContext

class RemoteConfigLoader(
    private val app: RideSentinelApp
) {
    suspend operator fun invoke() {
        runCatching {
            // Errors from the config check are swallowed so that startup carries on.
            withContext(O_2.b, ConfigCheckJob(app))
        }
    }
}
