package app.ride

import app.telemetry.TelemetryManager
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import org.json.JSONObject

/**
 * Backend API client. Requests go to the primary base URL; a DNS, connection or SSL failure is
 * retried once on the fallback base URL. Every response is returned to the caller, including a
 * non-2xx one.
 */
class ApiClient(
    private val baseUrl: String,
    private val fallbackBaseUrl: String? = "https://backend.example",
    private val httpClient: HttpCallFactory = HttpTransport(),
    /** Returns the full "Authorization" header value for a call, or null for none. Invoked once
     *  per call; the same value is used for the fallback retry. */
    private val clientAuth: () -> String? = { null },
) {
    companion object {
        @JvmField val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        /**
         * A single client is shared by every HttpTransport built with the default, so its
         * connection pool is reused.
         */
        @JvmField val defaultTransport: Lazy<OkHttpClient> = lazy { OkHttpClient() }
        val secondaryClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }
        /** The HttpTransport on [defaultTransport] that the main API clients share. */
        val sharedHttpClient: HttpCallFactory by lazy { HttpTransport() }
    }

    /** Executes [make] (a relative-[path] builder) against the primary base,
     *  retrying a network/SSL/DNS failure once on the fallback base. Any returned
     *  response is final to the caller, including a non-2xx one. */
    private fun execute(path: String, make: (String) -> Request.Builder): ApiResponse {
        val primary = baseUrl.trimEnd('/')
        // A blank fallback, or one equal to the primary after trimming '/', disables the retry.
        val fallback = fallbackBaseUrl?.trimEnd('/')?.takeIf { it.isNotBlank() && it != primary }
        // Resolve the Authorization header once and attach it to the request(s) below.
        val auth = clientAuth()

        // The path is appended as is, so it should start with '/'.
        var request = make(primary + path)
            .header("Accept", "application/json")
        // These calls run after make() sets the caller's headers, so Accept is always replaced and
        // a caller's Authorization is replaced whenever auth is non-null.
        if (auth != null) request = request.header("Authorization", auth)
        val response = try {
            httpClient.newCall(request.build())
        } catch (e: IOException) {
            // Only DNS, connection and SSL failures are retried; timeouts and other IOExceptions
            // propagate.
            if (fallback == null || !(e is UnknownHostException ||
                    e is ConnectException || e is SSLException)) throw e
            var fb = make(fallback + path)
                .header("Accept", "application/json")
            if (auth != null) fb = fb.header("Authorization", auth)
            // A failure on the fallback propagates; there is no further retry.
            httpClient.newCall(fb.build())
        }

        // On a 401 whose body reports "invalid_client", hand the rejected credential to
        // TelemetryManager; failures there are ignored.
        if (auth != null && response.code == 401 &&
            response.json?.optString("error", "") == "invalid_client") {
            // Exceptions from this call are swallowed so the 401 response still reaches the
            // caller.
            runCatching { TelemetryManager.clearCredentialIfMatches(auth) }
        }
        return response
    }

    fun get(headers: Map<String, String>, path: String): ApiResponse =
        execute(path) { Request.Builder().url(it).get().headers(headers.toHeaders()) }

    fun post(path: String, body: JSONObject, headers: Map<String, String>): ApiResponse {
        // The body is serialized once and reused if the fallback attempt runs.
        val rb = body.toString().toRequestBody(JSON_MEDIA_TYPE)
        return execute(path) { Request.Builder().url(it).post(rb).headers(headers.toHeaders()) }
    }

    fun delete(path: String, headers: Map<String, String> = emptyMap()): ApiResponse =
        execute(path) { Request.Builder().url(it).delete().headers(headers.toHeaders()) }

    /** POSTs [file] as the body, of [contentType], with the headers in [params]. */
    fun postFile(path: String, file: File, contentType: String, params: Map<String, String>): ApiResponse {
        val rb = file.asRequestBody(contentType.toMediaType())
        return execute(path) { Request.Builder().url(it).post(rb).headers(params.toHeaders()) }
    }

    /** Runs the request that [request] builds for [path] (the backup upload's form, app.ride.uploadBackup). */
    fun execute(path: String, request: app.actions.DispatchFunction2): ApiResponse = execute(path) { request(it) }
}

/** [ApiClient] under the name the backup upload (app.ride.uploadBackup) extends. */
typealias GarageDiagnosticScreeningActivity = ApiClient
