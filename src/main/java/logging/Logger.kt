package logging

import app.telemetry.TelemetryManager

/**
 * What [app.ride.SafeStringProvider] asks for while reporting is allowed: the app's client
 * credential ([TelemetryManager.fetchBearerToken]), the Authorization a backup upload carries.
 */
object Logger {
    @JvmStatic
    fun dump(): String? = TelemetryManager.fetchBearerToken()
}
