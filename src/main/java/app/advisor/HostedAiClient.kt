package app.advisor

import app.ride.ApiClient
import app.ride.ApiEndpoints
import java.io.IOException
import org.json.JSONObject

/**
 * The hosted AI route of the app backend: `POST {base}/api/ai/generate` with the licence key, the
 * install id, the request's tag and the prompt. The server checks the licence and that the install
 * is bound to it, runs the model and answers `{"text": ...}`; a refusal comes back as
 * `{"error": code}`, which is thrown as an [AiException] with that code.
 */
class HostedAiClient(private val api: ApiClient = ApiEndpoints.buildMainApi()) {

    /** The model's answer to [prompt]; blocking, so callers run it off the main thread. */
    fun complete(licenseKey: String, installId: String?, tag: String, prompt: String): String {
        val body = JSONObject()
            .put("licenseKey", licenseKey)
            .put("installId", installId ?: JSONObject.NULL)
            .put("tag", tag)
            .put("prompt", prompt)
        val response = try {
            api.post("/api/ai/generate", body, emptyMap())
        } catch (e: IOException) {
            throw AiException("network", e.message)
        }
        val json = response.json
        if (response.code !in 200..299) {
            val code = json?.optString("error", "")?.takeIf { it.isNotBlank() }?.take(64)
            throw when {
                code != null -> AiException(code, response.errorMessage(code))
                response.code == 429 -> AiException("rate_limited")
                response.code >= 500 -> AiException("ai_unavailable")
                else -> AiException("hosted_http_${response.code}", response.errorMessage("Hosted AI"))
            }
        }
        return json?.optString("text", "")?.trim()?.takeIf { it.isNotEmpty() } ?: throw AiException()
    }
}
