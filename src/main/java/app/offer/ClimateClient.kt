package app.offer

import app.decline.DefogOutcome
import app.ride.ApiEndpoints
import app.ride.VehicleConfig
import okhttp3.Request
import app.decline.WarmCarRun
import app.ride.SettingsRepository
import app.ride.VehicleConfigStore
import app.ride.parseTrips
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * The broker's climate calls for the linked Tesla: where to send them ([climateContext]), the
 * session header, the call itself and what a refused answer means for the run.
 */
object ClimateClient {
    /** Content type of the JSON bodies. */
    val JSON_MEDIA_TYPE = TeslaClient.JSON_MEDIA_TYPE

    /** The broker to call, the car and the broker session of a signed-in Tesla link. */
    data class ClimateContext(val baseUrl: String, val vin: String, val session: String)

    /**
     * The context for [config], or null without a broker session or a chosen car. The broker is
     * the one the link was made with, else the app's own backend.
     */
    fun climateContext(config: VehicleConfig): ClimateContext? {
        val session = config.teslaSessionToken.trim().takeIf { it.isNotEmpty() } ?: return null
        val vin = config.teslaVin.trim().takeIf { it.isNotEmpty() } ?: return null
        val base = TeslaClient.normalizeBrokerUrl(config.teslaBrokerBaseUrl)
            ?: TeslaClient.normalizeBrokerUrl(ApiEndpoints.apiBaseUrl)
            ?: return null
        return ClimateContext(base, vin, session)
    }

    /** Adds the broker session and the JSON accept header. */
    fun addAuthHeaders(builder: Request.Builder, ctx: ClimateContext): Request.Builder =
        builder.header("Authorization", "Bearer ${ctx.session}").header("Accept", "application/json")

    /** One broker call; never throws (see [TeslaClient.fetchBrokerResponse]). */
    fun execute(request: Request): HttpResponse = TeslaClient.fetchBrokerResponse(request)

    /**
     * The runs the linked car made on its warm-up schedule, as the broker recorded them
     * (`GET {broker}/api/vehicle/schedules/runs?vin=` -> `{runs}` in the stored form that
     * [parseTrips] reads); null without a link or on a refused call.
     */
    suspend fun fetchSchedules(settings: SettingsRepository): List<WarmCarRun>? {
        val ctx = climateContext(VehicleConfigStore(settings.context).config.first()) ?: return null
        val request = addAuthHeaders(Request.Builder().url("${ctx.baseUrl}/api/vehicle/schedules/runs?vin=${ctx.vin}").get(), ctx).build()
        val response = withContext(Dispatchers.IO) { execute(request) }
        if (response.code !in 200..299) return null
        return parseTrips(response.json?.optJSONArray("runs")?.toString() ?: return null)
    }
}

/**
 * What a refused broker answer means for the run: an ended session, a licence without the
 * connected car, a missing virtual key, no such car, a car out of reach; null for anything else.
 */
fun HttpResponse.mapHttpError(): DefogOutcome? {
    val error = json?.optString("error", "").orEmpty()
    return when {
        code == 401 || error == "session_expired" -> DefogOutcome.SESSION_EXPIRED
        error in setOf("license_required", "license_inactive", "unknown_license", "connected_car_disabled") ->
            DefogOutcome.NO_LICENCE
        error == "virtual_key_required" || error == "missing_key" -> DefogOutcome.NO_VIRTUAL_KEY
        code == 404 -> DefogOutcome.NO_CAR
        code == 408 || code == 504 || error == "vehicle_offline" -> DefogOutcome.CAR_OFFLINE
        else -> null
    }
}
