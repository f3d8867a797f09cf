package app.offer

import app.ride.VehicleConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Ends the Smartcar link of [vehicle] at the backend (`POST /api/smartcar/disconnect`, the link's
 * session as the bearer), as the car card's reset does before it clears the Tesla session. No
 * call without a Smartcar session; a failed call is dropped, since the reset goes on either way.
 */
class SmartcarDisconnectRequest(
    private val vehicle: VehicleConfig?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val v = vehicle?.takeIf { it.hasSmartcarToken } ?: return
        val body = JSONObject().put("vehicle_id", v.smartcarVehicleId)
        runCatching { apiClient().post("/api/smartcar/disconnect", body, authHeaders(v)) }
    }
}
