package app.offer

import org.json.JSONObject
import app.ride.ApiClient
import app.ride.ApiEndpoints
import app.ride.VehicleConfig

// The Smartcar calls go to the app's backend with the link's own session as the bearer: the
// client credential of the main API client would take the Authorization header's place, so this
// client carries none.

/** The backend client for the Smartcar calls. */
internal fun apiClient(): ApiClient =
    ApiClient(baseUrl = ApiEndpoints.primaryApiUrl, fallbackBaseUrl = "https://appservice-api.vendorhost.example")

/** The Smartcar session of [vehicle] as the request's bearer. */
internal fun authHeaders(vehicle: VehicleConfig): Map<String, String> =
    mapOf("Authorization" to "Bearer ${vehicle.smartcarSessionToken.trim()}")

/** [TeslaClient]'s finite-number read, for a JSON node. */
internal fun optFiniteDouble(node: JSONObject, key: String): Double? = with(TeslaClient) { node.optFiniteDouble(key) }

/** optString(key, fallback). */
internal fun JSONObject.getString(key: String, fallback: String): String = optString(key, fallback)

/** optJSONObject(key). */
internal fun JSONObject.getObject(key: String): JSONObject? = optJSONObject(key)

/** optLong(key, fallback). */
internal fun JSONObject.getLong(key: String, fallback: Long): Long = optLong(key, fallback)
