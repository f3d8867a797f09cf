package app.telemetry

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the queued telemetry events to the backend, `POST {base}/api/telemetry/events`, in
 * batches of [BATCH] with the install's client credential. Sent batches leave the queue.
 */
class TelemetryUploader {

    private val httpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .followRedirects(false)
            .build()
    }

    /**
     * Sends up to [MAX_BATCHES] batches stamped with [now]. Success(true) when the queue is empty
     * afterwards, success(false) when something is left for a later try (server or network
     * trouble, refused credential, or more than one run's worth of events).
     */
    fun uploadPending(store: EventStore, config: TelemetryConfig, now: () -> Any): Result<Boolean> = runCatching {
        val app = TelemetryManager.app ?: return@runCatching false
        val installId = TelemetryManager.getOrCreateInstallId(app)
        repeat(MAX_BATCHES) {
            val batch = store.peek(BATCH)
            if (batch.isEmpty()) return@runCatching true
            val body = JSONObject().apply {
                put("app", config.appId)
                put("installId", installId)
                put("versionName", config.versionName)
                put("versionCode", config.versionCode)
                put("sentAt", (now() as Number).toLong())
                put("events", JSONArray(batch.map { it.second }))
            }.toString()
            val bearer = TelemetryManager.fetchBearerToken()
            val code = post(baseUrls(config), body, bearer) ?: return@runCatching false
            when {
                code in 200..299 -> store.remove(batch.map { it.first })
                code == 401 || code == 403 -> {
                    // A refused credential is dropped so the next run registers again.
                    TelemetryManager.clearCredentialIfMatches(bearer)
                    return@runCatching false
                }
                code == 429 || code >= 500 -> return@runCatching false
                // Any other refusal means the server will never take this batch: drop it.
                else -> store.remove(batch.map { it.first })
            }
        }
        store.count() == 0
    }

    /** The primary base (the configured API origin, else the config's), then the fallback. */
    private fun baseUrls(config: TelemetryConfig): List<String> =
        listOf(TelemetryManager.pendingTag.ifBlank { config.apiBaseUrl }, config.fallbackApiBaseUrl)
            .map { it.trim().trimEnd('/') }
            .filter { it.startsWith("https://") }
            .distinct()

    /** The response code of the first base that answers; null when none does. */
    private fun post(bases: List<String>, body: String, bearer: String?): Int? {
        for (base in bases) {
            val request = Request.Builder()
                .url("$base/api/telemetry/events")
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Accept", "application/json")
                .apply { if (bearer != null) header("Authorization", bearer) }
                .build()
            try {
                return httpClient.newCall(request).execute().use { it.code }
            } catch (e: IOException) {
                // try the next base
            }
        }
        return null
    }

    companion object {
        const val BATCH = 50
        const val MAX_BATCHES = 10
    }
}
