package app.decline

import app.offer.ClimateClient
import app.offer.mapHttpError
import app.ride.VehicleConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** What the car allows the app to do, as the broker reports it. */
data class CarAccess(val available: Boolean, val permissionDenied: Boolean, val keyState: KeyState)

/** The answer of [probeCar]: the car's [CarAccess], or why it could not be asked. */
sealed interface ProbeResult

data class ProbeOk(val access: CarAccess) : ProbeResult

data class ProbeFailed(val reason: ProbeFailReason) : ProbeResult

/** Why a probe failed; the Vehicle page maps these onto link statuses by position. */
enum class ProbeFailReason {
    NETWORK,
    OFFLINE,
    NO_LICENCE,
    SESSION_EXPIRED,
    NO_PERMISSION,
    NO_VIRTUAL_KEY,
    NOT_AVAILABLE,
    SERVER_ERROR,
}

/**
 * Asks the broker the linked Tesla was signed in with about the car (`GET {broker}/api/vehicle/climate?vin=`,
 * with the broker session): a 200 answer is the car's access (fields the broker leaves out read as
 * available, permitted and key unknown); a refusal is mapped like a climate start's.
 */
suspend fun probeCar(vehicle: VehicleConfig): ProbeResult = withContext(Dispatchers.IO) {
    val ctx = ClimateClient.climateContext(vehicle) ?: return@withContext ProbeFailed(ProbeFailReason.SESSION_EXPIRED)
    val builder = Request.Builder().url("${ctx.baseUrl}/api/vehicle/climate?vin=${ctx.vin}").get()
    val response = ClimateClient.execute(ClimateClient.addAuthHeaders(builder, ctx).build())
    if (response.code == -1) return@withContext ProbeFailed(ProbeFailReason.NETWORK)
    if (response.code in 200..299) {
        val json = response.json
        val key = when (json?.optString("virtualKey", "")) {
            "present", "paired" -> KeyState.PRESENT
            "missing" -> KeyState.MISSING
            else -> KeyState.UNKNOWN
        }
        return@withContext ProbeOk(CarAccess(json?.optBoolean("available", true) ?: true,
            json?.optBoolean("permissionDenied", false) ?: false, key))
    }
    val error = response.json?.optString("error", "").orEmpty()
    if (error == "missing_scope" || error == "permission_denied") return@withContext ProbeFailed(ProbeFailReason.NO_PERMISSION)
    ProbeFailed(when (response.mapHttpError()) {
        DefogOutcome.SESSION_EXPIRED -> ProbeFailReason.SESSION_EXPIRED
        DefogOutcome.NO_LICENCE -> ProbeFailReason.NO_LICENCE
        DefogOutcome.NO_VIRTUAL_KEY -> ProbeFailReason.NO_VIRTUAL_KEY
        DefogOutcome.NO_CAR -> ProbeFailReason.NOT_AVAILABLE
        DefogOutcome.CAR_OFFLINE -> ProbeFailReason.OFFLINE
        else -> ProbeFailReason.SERVER_ERROR
    })
}
