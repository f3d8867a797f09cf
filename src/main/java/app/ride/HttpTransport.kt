package app.ride

import okhttp3.OkHttpClient
import okhttp3.Request

/** Executes requests on [client], keeping at most [maxBodyBytes] characters of the response body. */
class HttpTransport(
    private val client: OkHttpClient = ApiClient.defaultTransport.value,
    private val maxBodyBytes: Int = 1_000_000,
) : HttpCallFactory {
    override fun newCall(request: Request): ApiResponse {
        // use closes the response even when reading the body throws.
        client.newCall(request).execute().use { resp ->
            val body = resp.body?.string()?.take(maxBodyBytes)
            val url = request.url
            val base = "${url.scheme}://${url.host}"
            // Repeated header names collapse to the last value seen.
            val headers = resp.headers.associate { (k, v) -> k.lowercase() to v }
            return ApiResponse(resp.code, body, base, headers)
        }
    }
}
