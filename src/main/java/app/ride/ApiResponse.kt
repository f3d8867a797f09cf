package app.ride

import org.json.JSONObject

/** Result of a backend call: the HTTP [code], the raw [body], the [baseUrl] the response came
 *  from, and its [headers] with lowercased names. */
data class ApiResponse(
    val code: Int,
    @JvmField
    val body: String?,
    val baseUrl: String,
    val headers: Map<String, String>,
) {
    /** Lazily-parsed JSON body (null if absent or malformed). */
    val json: JSONObject? by lazy {
        // A body that is a JSON array or invalid JSON yields null instead of throwing.
        body?.let { runCatching { JSONObject(it) }.getOrNull() }
    }

    /** [json], for the callers that read it as a call. */
    fun json(): JSONObject? = json

    /** Message from the body's "error_description", "message" or "error" field, capped at 240
     *  characters; else [fallback], with the HTTP code when there is one. */
    fun errorMessage(fallback: String): String {
        json?.let {
            // The first non-blank field wins, in the order error_description, message, error.
            val m = it.optString("error_description", "").ifBlank {
                it.optString("message", "").ifBlank { it.optString("error", "") }
            }
            if (m.isNotBlank()) return m.take(240)
        }
        // A code of zero or below adds no suffix; 503 gives "fallback (HTTP 503)".
        return if (code > 0) "$fallback (HTTP $code)" else fallback
    }

    fun isSuccessful(): Boolean = code in 200..299

    /** [isSuccessful], for the callers that read it as a property. */
    val isSuccessful: Boolean @JvmName("successful") get() = isSuccessful()

    override fun toString(): String = "Response(code=$code, body=$body, baseUrl=$baseUrl, headers=$headers)"
}
