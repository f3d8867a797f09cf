package app.offer

import org.json.JSONArray
import org.json.JSONObject
import app.telemetry.ErrorReporter
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * The Tesla broker's network layer: reads the cleaned car list out of
 * a broker response and runs the (retrying) fetch.
 */
object TeslaClient {

    /**
     * Content type for JSON request bodies sent to the broker.
     */
    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    /** ONE client, reused across every broker request. */
    val HTTP_CLIENT = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(25, TimeUnit.SECONDS)
        .readTimeout(35, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false) // our retry loop owns that
        .build()

    /** JSON double accessor that never throws: a missing, null or
     *  non-finite value comes back as null. */
    fun JSONObject.optFiniteDouble(key: String): Double? {
        // An absent key and an explicit JSON null both return null here, before any numeric read.
        if (!has(key) || isNull(key)) return null
        // NaN as the default lets a non-numeric value fall through the finite check below, which
        // also rejects infinities.
        val d = optDouble(key, Double.NaN)
        return if (d.isFinite()) d else null
    }

    /** Pure parse: given the car array out of a broker response, produce
     *  the cleaned picker rows. Null → empty; invalid VINs are dropped;
     *  at most 100 rows are read; VINs are trimmed, upper-cased and
     *  de-duplicated, and a blank name falls back to the VIN's last six
     *  characters. */
    fun parseVehicles(array: JSONArray?): List<TeslaVehicle> {
        if (array == null) return emptyList()
        val out = mutableListOf<TeslaVehicle>()
        // Only the first 100 entries are examined; skipped or invalid entries still count toward
        // this cap.
        val max = minOf(array.length(), 100)
        for (i in 0 until max) {
            val obj = array.optJSONObject(i) ?: continue
            val vin = obj.optString("vin", "").trim().uppercase()
            // Seventeen characters with I, O and Q excluded; input was trimmed and upper-cased
            // first, so lowercase VINs pass.
            if (!Pattern.compile("^[A-HJ-NPR-Z0-9]{17}$").matcher(vin).matches()) continue // not a VIN → skip
            val rawName = obj.optString("display_name", "").trim().take(80)
            // For example, a blank name on a VIN ending in "ABC123" shows as "ABC123".
            val safeName = rawName.ifBlank { vin.takeLast(6) }
            out.add(TeslaVehicle(vin, safeName))
        }
        // Duplicates keep the first occurrence and its name.
        return out
            .distinctBy { it.vin }
    }

    /** Plain broker fetch that never throws: any failure comes back as
     *  code -1 with no body. */
    fun fetchBrokerResponse(request: Request): HttpResponse = try {
        // use closes the response. A body cut at 1,000,000 characters fails to parse, leaving json
        // null while text is kept.
        HTTP_CLIENT.newCall(request).execute().use { response ->
            val text = response.body?.string()?.take(1_000_000)
            HttpResponse(
                code = response.code,
                json = text?.takeIf { it.isNotBlank() }
                    ?.let { s -> runCatching { JSONObject(s) }.getOrNull() },
                text = text,
            )
        }
    } catch (t: Throwable) {
        // Only the exception's class name is logged, never its message.
        ErrorReporter.report(mapOf("where" to "TeslaClient"), "Tesla broker request failed: ${t.javaClass.simpleName}")
        // The -1 code falls outside the early-return range, so the retry loop treats a thrown call
        // as transient.
        HttpResponse(-1, null, null)
    }

    /** [fetchBrokerResponse] with one to three attempts and a linear
     *  350 ms backoff; stops early on any answer that retrying won't
     *  change. Transient 5xx/failures AND 408/429 retry; other 4xx
     *  return immediately. */
    suspend fun executeWithRetries(request: Request, attempts: Int): HttpResponse {
        var last = HttpResponse(-1, null, null)
        repeat(attempts.coerceIn(1, 3)) { i ->
            last = fetchBrokerResponse(request)
            val c = last.code
            // 408 / 429 are transient regardless of their 4xx class.
            if (c in 200..499 && c != 408 && c != 429) return last
            // Linear backoff: 350 ms after the first attempt, 700 ms after the second.
            if (i < attempts - 1) delay(350L * (i + 1))
        }
        return last
    }

    /**
     * Returns the trimmed broker URL without trailing slashes, or null
     * unless it is a plain https origin: a host, no user info, query,
     * fragment or path beyond "/".
     */
    fun normalizeBrokerUrl(raw: String): String? = runCatching {
        val clean = raw.trim().trimEnd('/')
        val parsed = URI(clean)
        // A missing scheme compares as not equal. Any failed require or URI syntax error becomes
        // null through runCatching.
        require(parsed.scheme.equals("https", ignoreCase = true))
        // The host is null when the authority cannot be parsed as a server name.
        require(!parsed.host.isNullOrBlank())
        require(parsed.userInfo == null && parsed.query == null && parsed.fragment == null)
        require(parsed.path.isNullOrBlank() || parsed.path == "/")
        clean
    }.getOrNull()

    /**
     * Completes a Tesla sign-in: hands the broker's one-time [handoff] code back to
     * `POST {baseUrl}/api/vehicle/handoff` with the [verifier] kept since the sign-in started, the
     * licence key and the install id. The broker checks the licence (connected car) and answers
     * `{session, account_name, vehicles}`, or `{error}`. Sent once: the code is single-use.
     */
    fun completeTeslaHandoffAuth(
        baseUrl: String,
        handoff: String,
        verifier: String,
        licenseKey: String?,
        installId: String,
    ): AuthResult {
        val base = normalizeBrokerUrl(baseUrl)
            ?: return AuthResult(null, emptyList(), null, "invalid_broker_url", "invalid_broker_url")
        val body = JSONObject()
            .put("handoff", handoff)
            .put("verifier", verifier)
            .put("licenseKey", licenseKey ?: JSONObject.NULL)
            .put("installId", installId)
        val request = Request.Builder()
            .url("$base/api/vehicle/handoff")
            .header("Accept", "application/json")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        val response = fetchBrokerResponse(request)
        val json = response.json
        val session = json?.optString("session", "")?.trim()
        if (response.code !in 200..299 || json == null || session.isNullOrEmpty()) {
            val code = json?.optString("error", "")?.takeIf { it.isNotBlank() }
                ?: if (response.code < 0) "network" else "http_${response.code}"
            val message = json?.optString("message", "")?.takeIf { it.isNotBlank() }?.take(240) ?: code
            return AuthResult(null, emptyList(), null, code, message)
        }
        val name = json.optString("account_name", "").trim().take(80).takeIf { it.isNotEmpty() }
        return AuthResult(session, parseVehicles(json.optJSONArray("vehicles")), name, null, null)
    }

    /**
     * The cars the broker session of [config] may drive (`GET {broker}/api/vehicle/vehicles`),
     * cleaned by [parseVehicles]. A 401 is [VehicleList.authExpired]; any other failure carries
     * the broker's error code (or `network` / `http_<code>`) and no cars.
     */
    suspend fun fetchVehicles(config: app.ride.VehicleConfig): VehicleList {
        val base = normalizeBrokerUrl(config.teslaBrokerBaseUrl) ?: return VehicleList(emptyList(), "invalid_broker_url", false)
        val request = Request.Builder().url("$base/api/vehicle/vehicles")
            .header("Authorization", "Bearer ${config.teslaSessionToken.trim()}")
            .header("Accept", "application/json")
            .get().build()
        val response = executeWithRetries(request, 3)
        if (response.code in 200..299) return VehicleList(parseVehicles(response.json?.optJSONArray("vehicles")), null, false)
        val code = response.json?.optString("error", "")?.takeIf { it.isNotBlank() }
            ?: if (response.code < 0) "network" else "http_${response.code}"
        return VehicleList(emptyList(), code, response.code == 401 || code == "session_expired")
    }
}

/** What [TeslaClient.fetchVehicles] gave: the [vehicles], or an [error] code; [authExpired] when the broker session ended. */
data class VehicleList(val vehicles: List<TeslaVehicle>, val error: String?, val authExpired: Boolean)
