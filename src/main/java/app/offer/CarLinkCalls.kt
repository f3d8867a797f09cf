package app.offer

import android.net.Uri
import android.util.Base64
import app.decline.Capabilities
import app.decline.HeatLevel
import app.decline.KeyState
import app.decline.OfferResult
import app.decline.OkResult
import app.ride.ApiEndpoints
import app.ride.VehicleConfig
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import org.json.JSONObject

/** A PKCE pair: the [verifier] the app keeps and the [challenge] (S256) the sign-in page gets. */
data class TeslaPkce(val verifier: String, val challenge: String) {
    companion object {
        /** A fresh verifier of 64 URL-safe characters and its S256 challenge. */
        fun create(): TeslaPkce {
            val bytes = ByteArray(48).also { SecureRandom().nextBytes(it) }
            val verifier = encode(bytes)
            return TeslaPkce(verifier, challengeOf(verifier))
        }

        /** The S256 challenge of [verifier]: its SHA-256, base64url without padding. */
        fun challengeOf(verifier: String): String =
            encode(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

        private fun encode(bytes: ByteArray): String =
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

        /**
         * The broker's Tesla sign-in page for [challenge]: the broker signs the driver in at Tesla
         * and sends the browser back to `ridesentinel://tesla/callback?handoff=…`.
         */
        fun signInUrl(vehicle: VehicleConfig, challenge: String, installId: String): String {
            val base = TeslaClient.normalizeBrokerUrl(vehicle.teslaBrokerBaseUrl)
                ?: TeslaClient.normalizeBrokerUrl(ApiEndpoints.apiBaseUrl) ?: ApiEndpoints.apiBaseUrl
            return "$base/api/vehicle/authorize?code_challenge=${Uri.encode(challenge)}&install_id=${Uri.encode(installId)}"
        }
    }
}

/** What `POST /api/smartcar/auth-url` gave: the Smartcar sign-in page, or the broker's [error] code. */
data class AuthUrlPayload(val authorizeUrl: String?, val error: String?)

/**
 * Asks the backend for the Smartcar sign-in page (`POST /api/smartcar/auth-url`): the licence key,
 * the install and the PKCE challenge go with it; the backend checks the licence.
 */
class SmartcarAuthUrlRequest(
    private val licenseKey: String,
    private val deviceId: String,
    private val codeChallenge: String,
    private val country: String,
) : suspend (CoroutineScope) -> AuthUrlPayload {
    override suspend fun invoke(scope: CoroutineScope): AuthUrlPayload {
        val body = JSONObject().put("licenseKey", licenseKey).put("installId", deviceId)
            .put("codeChallenge", codeChallenge).put("country", country)
        val response = runCatching { apiClient().post("/api/smartcar/auth-url", body, emptyMap()) }
            .getOrElse { return AuthUrlPayload(null, "network") }
        val url = response.json?.optString("url", "").orEmpty()
        if (response.isSuccessful && url.isNotBlank()) return AuthUrlPayload(url, null)
        return AuthUrlPayload(null, response.json?.optString("error", "").orEmpty().ifBlank { "HTTP ${response.code}" })
    }
}

/** What `POST /api/smartcar/exchange` gave for a callback's handoff: the session and the cars, or an [error] code. */
data class SmartcarLink(val session: String?, val vehicles: List<Pair<String, String>>, val error: String?)

/** Trades a Smartcar callback's one-time [handoff] and the kept PKCE [verifier] for the link's session. */
internal fun exchangeSmartcarHandoff(handoff: String, verifier: String, installId: String): SmartcarLink {
    val body = JSONObject().put("handoff", handoff).put("verifier", verifier).put("installId", installId)
    val response = runCatching { apiClient().post("/api/smartcar/exchange", body, emptyMap()) }
        .getOrElse { return SmartcarLink(null, emptyList(), "network") }
    val json = response.json
    val session = json?.optString("session", "").orEmpty()
    if (!response.isSuccessful || session.isBlank()) {
        return SmartcarLink(null, emptyList(), json?.optString("error", "").orEmpty().ifBlank { "HTTP ${response.code}" })
    }
    val cars = json?.optJSONArray("vehicles")
    val vehicles = (0 until (cars?.length() ?: 0)).mapNotNull { i ->
        cars?.optJSONObject(i)?.let { it.optString("id", "") to it.optString("name", "") }?.takeIf { it.first.isNotBlank() }
    }
    return SmartcarLink(session, vehicles, null)
}

/**
 * The linked Tesla's climate capabilities, as the broker reports them with the car's climate
 * state (`GET {broker}/api/vehicle/climate?vin=`); fields the broker leaves out read as unknown.
 */
object ClimateCapabilitiesFetcher {
    /** [OkResult] with the car's capabilities, or null without a link or on a refused call. */
    fun fetch(vehicle: VehicleConfig): OfferResult? {
        val ctx = ClimateClient.climateContext(vehicle) ?: return null
        val builder = Request.Builder().url("${ctx.baseUrl}/api/vehicle/climate?vin=${ctx.vin}").get()
        val response = ClimateClient.execute(ClimateClient.addAuthHeaders(builder, ctx).build())
        val json = response.json?.takeIf { response.code in 200..299 } ?: return null
        fun level(key: String) = if (!json.has(key)) HeatLevel.UNKNOWN else if (json.optBoolean(key)) HeatLevel.YES else HeatLevel.NO
        return OkResult(
            Capabilities(
                climate = json.optBoolean("climate", true),
                defog = json.optBoolean("defog", true),
                scopeMissing = json.optBoolean("scopeMissing", false),
                virtualKey = when (json.optString("virtualKey", "")) {
                    "present", "paired" -> KeyState.PRESENT
                    "missing" -> KeyState.MISSING
                    else -> KeyState.UNKNOWN
                },
                outsideTempC = with(TeslaClient) { json.optFiniteDouble("outsideTempC") },
                outsideTempAtMs = json.optLong("outsideTempAtMs", 0L).takeIf { it > 0L },
                seatHeat = level("seatHeater"),
                wheelHeat = level("wheelHeater"),
                readyBy = json.optBoolean("readyBy", false),
            ),
        )
    }
}
