/*
 * Sends JSON requests to the primary API through OkHttp and turns every outcome into an ApiResult.
 * request builds each call, adds an Authorization header from the lambda and adds an X-RS-Account
 * header when an account id is given. createSession is a POST built on top of request.
 */
package app.account

import app.ride.ApiEndpoints
import app.ride.ApiResult
import org.json.JSONObject as JsonObject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class AccountApiClient(provider: () -> String?, val authorization: () -> String?, val http: OkHttpClient) {
    val json: MediaType = "application/json".toMediaType()

    fun request(method: String, path: String, accountId: String? = null, body: JsonObject? = null): ApiResult {
        try {
            val builder = Request.Builder()
            // The path is appended with no separator, so it must begin with '/'.
            builder.url(ApiEndpoints.primaryApiUrl + path)
            // The lambda is read on each call, so a new token takes effect on the next request.
            val auth = authorization.invoke()
            if (auth != null) {
                builder.header("Authorization", auth)
            }
            if (accountId != null) {
                builder.header("X-RS-Account", accountId)
            }
            val string = body?.toString()
            // POST and PATCH always carry a body, an empty object if none is given
            val requestBody = if (string != null) {
                string.toRequestBody(json)
            } else if (method == "POST" || method == "PATCH") {
                "{}".toRequestBody(json)
            } else {
                null
            }
            builder.method(method, requestBody)
            http.newCall(builder.build()).execute().use { response ->
                val responseText = response.body?.string()
                // An unreadable response body is treated as an empty object
                val jsonObject = runCatching { JsonObject(responseText ?: "") }.getOrDefault(JsonObject())
                val code = response.code
                // Example: a 404 with {"error":"gone"} gives ApiError(404, "gone"), and a 500 with
                // no error field gives "http_500".
                return if (200 <= code && code < 300) {
                    OkResult(jsonObject)
                } else {
                    ApiError(code, jsonObject.optString("error", "http_$code"))
                }
            }
        } catch (e: Exception) {
            // Any exception, including an I/O failure or a throwing header lambda, becomes code 0
            // with "network".
            return ApiError(0, "network")
        }
    }

    fun createSession(idToken: String, create: Boolean): ApiResult {
        val jsonObject = JsonObject()
        jsonObject.put("idToken", idToken)
        jsonObject.put("create", create)
        return request("POST", "/api/accounts/session", null, jsonObject)
    }

    companion object {
        // 12 to 64 letters, digits, '_' or '-'
        @JvmField
        val tokenPattern = Regex("^[A-Za-z0-9_-]{12,64}$")
    }
}
