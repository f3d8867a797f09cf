/*
 * Requires a Smartcar token and vehicle id, then issues one authenticated GET and maps each
 * outcome to a ScanResult with an error code: not_connected, network, session_expired, the
 * server's error text or HTTP status, or no_data. Successful responses keep only in-range
 * readings.
 */
package app.offer

import android.net.Uri
import app.ride.DataSource
import app.ride.VehicleConfig
import app.ride.VehicleState
import app.telemetry.ErrorReporter

/**
 * Fetches the configured vehicle's state from the backend's
 * `GET /api/smartcar/vehicle-state` endpoint and maps the outcome to a
 * [ScanResult].
 */
internal class SmartcarStateFetch(private val vehicle: VehicleConfig) {
    suspend fun fetch(): ScanResult {
        if (!vehicle.hasSmartcarToken || vehicle.smartcarVehicleId.isBlank()) {
            return ScanResult(null, "not_connected", false)
        }
        // The id is URL-encoded so reserved characters cannot alter the query.
        val path = "/api/smartcar/vehicle-state?vehicle_id=" +
            Uri.encode(vehicle.smartcarVehicleId)
        val response = runCatching {
            apiClient().get(authHeaders(vehicle), path)
        }.getOrElse {
            ErrorReporter.reportWarning(mapOf("where" to "SmartcarClient"), "Smartcar request failed: ${it.javaClass.simpleName}")
            return ScanResult(null, "network", false)
        }
        if (response.code == 401) return ScanResult(null, "session_expired", authExpired = true)
        if (!response.isSuccessful) {
            // A 500 whose body has no error field gives "HTTP 500".
            return ScanResult(null, response.json?.getString("error", "").orEmpty().ifBlank { "HTTP ${response.code}" }, false)
        }
        val json = response.json
        val stateJson = json?.getObject("state")
        val now = System.currentTimeMillis()
        val state = stateJson?.let { node ->
            // Readings outside plausible ranges are dropped.
            val soc = optFiniteDouble(node, "level_percent")?.takeIf { it in 0.0..100.0 }
            val range = optFiniteDouble(node, "range_km")?.takeIf { it in 0.0..3_000.0 }
            val odo = optFiniteDouble(node, "odometer_km")?.takeIf { it in 0.0..5_000_000.0 }
            // Example: level 120, no range and no odometer leaves all three null, so the result is
            // no_data.
            if (soc == null && range == null && odo == null) {
                null
            } else VehicleState(soc, range, odo, DataSource.SMARTCAR, node.getLong("updated_at_ms", now).takeIf { it > 0L } ?: now).clamped()
        }
        return state?.let { ScanResult(it, null, false) } ?: ScanResult(null, "no_data", false)
    }

}
