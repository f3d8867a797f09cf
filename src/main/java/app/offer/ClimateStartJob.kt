/*
 * Posts a climate-start request for the linked car and maps the reply to a DefogOutcome, where
 * null means conditioning has started or is already running.
 */
package app.offer

import app.decline.ComfortSetting
import app.decline.DefogOutcome
import app.ride.VehicleConfig
import org.json.JSONObject
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Starts climate on the linked car. */
class ClimateStartJob(
    private val token: VehicleConfig,
    private val defog: Boolean,
    private val stopAfterMin: Int,
    private val comfort: ComfortSetting,
    private val automated: Boolean,
) {
    /** Null when started or already running, else the reason the start didn't happen. */
    fun run(): DefogOutcome? {
        // With no climate context the job returns NO_CAR before building any request.
        val ctx = ClimateClient.climateContext(token) ?: return DefogOutcome.NO_CAR
        val body = JSONObject()
        body.put("provider", "tesla")
        body.put("vin", ctx.vin)
        body.put("defog", defog)
        body.put("stopAfterMin", stopAfterMin)
        // Seat level is clamped to 0..3, so a seatCool of 5 is sent as 3.
        body.put("seatLevel", comfort.seatCool.coerceIn(0, 3))
        body.put("wheel", comfort.wheel)
        body.put("automated", automated)
        val builder = Request.Builder()
        builder.url("${ctx.baseUrl}/api/vehicle/climate/start")
        builder.post(body.toString().toRequestBody(ClimateClient.JSON_MEDIA_TYPE))
        ClimateClient.addAuthHeaders(builder, ctx)
        val response = ClimateClient.execute(builder.build())
        // A run already in progress counts as started.
        if (response.code == 409 && response.json?.optString("error", "") == "run_in_progress") return null
        // Only 202 counts as started; other codes go through mapHttpError, with FAILED when it
        // maps nothing.
        return if (response.code == 202) null else (response.mapHttpError() ?: DefogOutcome.FAILED)
    }
}
