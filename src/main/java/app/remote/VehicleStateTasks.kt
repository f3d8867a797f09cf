package app.remote

import app.decline.DefogOutcome
import app.offer.ClimateClient
import app.offer.ScanResult
import app.offer.SmartcarStateFetch
import app.offer.mapHttpError
import app.offer.optFiniteDouble
import app.ride.DataSource
import app.ride.VehicleConfig
import app.ride.VehicleState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

/** The Smartcar read of the car's state ([SmartcarStateFetch]) as a task for the IO dispatcher. */
class ScanTask(private val vehicle: VehicleConfig, continuation: Continuation<*>?) : suspend (CoroutineScope) -> ScanResult {
    override suspend fun invoke(scope: CoroutineScope): ScanResult = SmartcarStateFetch(vehicle).fetch()
}

/**
 * What reading the linked Tesla gave: its [state], else whether the car is out of reach ([asleep]),
 * the broker session ended ([authExpired]) and the broker's own words ([message], null without an answer).
 */
data class TeslaVehicleState(val state: VehicleState?, val asleep: Boolean, val authExpired: Boolean, val message: String?)

/**
 * Reads the linked Tesla through the broker's probe of the car (`GET {broker}/api/vehicle/climate?vin=`
 * with the broker session, as [app.decline.probeCar] asks): the answer's `state` part (`level_percent`,
 * `range_km`, `odometer_km`, `updated_at_ms`, read as the Smartcar state is) is the car's state; a
 * refusal is mapped like a climate start's ([mapHttpError]).
 */
class VehicleStateTask(private val vehicle: VehicleConfig, continuation: Continuation<*>?) : suspend (CoroutineScope) -> TeslaVehicleState {
    override suspend fun invoke(scope: CoroutineScope): TeslaVehicleState {
        val ctx = ClimateClient.climateContext(vehicle) ?: return TeslaVehicleState(null, false, false, null)
        val builder = Request.Builder().url("${ctx.baseUrl}/api/vehicle/climate?vin=${ctx.vin}").get()
        val response = ClimateClient.execute(ClimateClient.addAuthHeaders(builder, ctx).build())
        val json = response.json
        if (response.code !in 200..299) {
            val message = listOf("message", "error").map { json?.optString(it, "").orEmpty() }.firstOrNull { it.isNotBlank() }
            val outcome = response.mapHttpError()
            return TeslaVehicleState(null, outcome == DefogOutcome.CAR_OFFLINE, outcome == DefogOutcome.SESSION_EXPIRED, message)
        }
        val node = json?.optJSONObject("state") ?: return TeslaVehicleState(null, false, false, null)
        // Readings outside plausible ranges are dropped; none left is no state.
        val soc = optFiniteDouble(node, "level_percent")?.takeIf { it in 0.0..100.0 }
        val range = optFiniteDouble(node, "range_km")?.takeIf { it in 0.0..3_000.0 }
        val odo = optFiniteDouble(node, "odometer_km")?.takeIf { it in 0.0..5_000_000.0 }
        if (soc == null && range == null && odo == null) return TeslaVehicleState(null, false, false, null)
        val now = System.currentTimeMillis()
        val at = node.optLong("updated_at_ms", now).takeIf { it > 0L } ?: now
        return TeslaVehicleState(VehicleState(soc, range, odo, DataSource.TESLA, at).clamped(), false, false, null)
    }
}
