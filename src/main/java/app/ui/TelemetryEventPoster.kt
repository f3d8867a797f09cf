package app.ui

import app.ride.ApiEndpoints
import app.telemetry.TelemetryEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Posts one telemetry event (a problem report's diagnostic log) to the backend's telemetry
 * intake, `POST /api/telemetry/events`, with the install's client credential. The event goes
 * whole: the report form previewed exactly this text.
 */
class TelemetryEventPoster(private val event: TelemetryEvent) {
    /** True when the server took the event; false on a refusal or when it cannot be reached. */
    fun post(): Boolean {
        val body = JSONObject().put("events", JSONArray().put(event.toPayload()))
        return runCatching { ApiEndpoints.buildMainApi().post("/api/telemetry/events", body, emptyMap()).isSuccessful() }
            .getOrDefault(false)
    }
}
