package app.offer

import app.decline.ComfortSetting
import app.decline.DefogOutcome
import app.ride.VehicleConfig
import i5.c_2
import i5.v
import i5.x
import i5.y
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
        // Without a climate context nothing is sent.
        val ctx = ClimateClient.climateContext(token) ?: return DefogOutcome.NO_CAR
        val body = c_2()
        // x takes the value first and the key second, while y takes the key first.
        body.x("tesla", "provider")
        body.x(ctx.vin, "vin")
        body.y("defog", defog)
        body.x(stopAfterMin, "stopAfterMin")
        // Clamped so any out-of-range comfort value is sent as 0 to 3.
        body.x(comfort.seatCool.coerceIn(0, 3), "seatLevel")
        body.y("wheel", comfort.wheel)
        body.y("automated", automated)
        val builder = Request.Builder()
        builder.url("${ctx.baseUrl}/api/vehicle/climate/start")
        builder.post(body.toString().toRequestBody(ClimateClient.JSON_MEDIA_TYPE))
        ClimateClient.addAuthHeaders(builder, ctx)
        val response = ClimateClient.execute(builder.build())
        // A run already in progress counts as started.
        if (response.code == 409 && response.json?.v("error", "") == "run_in_progress") return null
        // Only 202 means accepted. Other codes go through mapHttpError, and FAILED is used when it
        // maps nothing.
        return if (response.code == 202) null else (response.mapHttpError() ?: DefogOutcome.FAILED)
    }
}
