package app.offer

import android.content.Context
import app.decline.CarCallError
import app.decline.ClimateSettings
import app.decline.Schedule
import app.decline.ScheduleCodec
import app.decline.SyncCheck
import app.decline.climateSettingsFrom
import app.ride.GreetingHistoryStore
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.VehicleConfig
import app.ride.VehicleConfigStore
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * What the warm-schedule sync (WarmScheduleSync) reads and writes: the settings' schedules and
 * climate plan, the linked Tesla's broker session, the broker's schedule calls
 * (`{broker}/api/vehicle/schedules`) and the last synced fingerprint, kept in the "automations"
 * preferences ([prefs]: "warm_schedule_sync", "warm_schedule_confirm").
 */
class WarmScheduleStore(val context: Context) {
    val prefs = GreetingHistoryStore(context)

    private suspend fun settings(): Thresholds = SettingsRepository(context).settings.first()

    private suspend fun vehicle(): VehicleConfig = VehicleConfigStore(context).config.first()

    /** The broker session and the VIN of the linked Tesla, or null when none is linked. */
    suspend fun readPair(): Pair<String, String>? {
        val v = vehicle()
        if (v.teslaSessionToken.isBlank() || v.teslaVin.isBlank()) return null
        return v.teslaSessionToken to v.teslaVin
    }

    /** The warm-up climate plan of the settings. */
    suspend fun readSummary(): ClimateSettings = climateSettingsFrom(settings())

    /** Whether the entered schedules are switched on. */
    suspend fun readFlagI0(): Boolean = settings().warmCarSchedulesOn

    /** The entered schedules. */
    suspend fun readFlagOne(): List<Schedule> = ScheduleCodec.parse(settings().warmCarSchedules)

    /** Sends [body] as the car's schedule; null when the broker took it. */
    suspend fun runWith(body: JSONObject): CarCallError? =
        call { base -> Request.Builder().url("$base/api/vehicle/schedules").post(body.toString().toRequestBody(ClimateClient.JSON_MEDIA_TYPE)) }

    /** Removes the car's schedule; null when the broker removed it. */
    suspend fun deleteWarmSchedule(): CarCallError? =
        call { base -> Request.Builder().url("$base/api/vehicle/schedules?vin=${vehicle().teslaVin}").delete() }

    /** Whether the schedule sent before is still on the car (a schedule with entries). */
    suspend fun syncDefault(): SyncCheck {
        val ctx = ClimateClient.climateContext(vehicle()) ?: return SyncCheck.FAILED
        val request = Request.Builder().url("${ctx.baseUrl}/api/vehicle/schedules?vin=${ctx.vin}").get()
        val response = withContext(Dispatchers.IO) { ClimateClient.execute(ClimateClient.addAuthHeaders(request, ctx).build()) }
        return when {
            response.code in 200..299 ->
                if ((response.json?.optJSONArray("schedules")?.length() ?: 0) > 0) SyncCheck.CONFIRMED else SyncCheck.RESEND
            response.code == 404 -> SyncCheck.RESEND
            else -> SyncCheck.FAILED
        }
    }

    /** Keeps [print] as the fingerprint of what the car now has. */
    fun saveWarmScheduleSync(print: String) {
        prefs.updatePrefs { putString("warm_schedule_sync", print) }
    }

    private suspend fun call(build: suspend (String) -> Request.Builder): CarCallError? {
        val ctx = ClimateClient.climateContext(vehicle()) ?: return CarCallError.SESSION_EXPIRED
        val request = ClimateClient.addAuthHeaders(build(ctx.baseUrl), ctx).build()
        val response = withContext(Dispatchers.IO) { ClimateClient.execute(request) }
        return when (response.code) {
            in 200..299 -> null
            -1 -> CarCallError.NETWORK
            400 -> CarCallError.BAD_REQUEST
            401 -> CarCallError.SESSION_EXPIRED
            404 -> CarCallError.NO_CAR
            else -> CarCallError.SERVER
        }
    }
}
