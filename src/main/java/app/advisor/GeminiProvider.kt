package app.advisor

import org.json.JSONArray
import org.json.JSONObject
import app.ride.ApiEndpoints
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * [AiProvider] that calls the Google Gemini REST API directly with the given key.
 * The text parts of the first candidate are the model's answer; a response
 * without usable text raises [AiException].
 */
class GeminiProvider(private val apiKey: String) : AiProvider {
    /**
     * The 30-second limit covers the whole call. Reaching it throws an IOException, so it is
     * reported as "network".
     */
    private val client = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()

    override fun providerName(): String = "generativelanguage"

    /**
     * execute() blocks the thread, so the call runs on the IO dispatcher.
     */
    override suspend fun requestCompletion(tag: String, prompt: String): String =
        withContext(Dispatchers.IO) {
            // {"contents":[{"parts":[{"text": prompt}]}]}
            val root = JSONObject()
            val contents = JSONArray()
            val content = JSONObject()
            val partList = JSONArray()
            val textPart = JSONObject()
            textPart.put("text", prompt)
            partList.put(textPart)
            content.put("parts", partList)
            contents.put(content)
            root.put("contents", contents)
            val body = root.toString()
            val request =
                Request.Builder()
                    .url("${ApiEndpoints.geminiBaseUrl}/v1beta/models/$MODEL_ID:generateContent")
                    .header("x-goog-api-key", apiKey)
                    .post(body.toRequestBody("application/json".toMediaType()))
                    .build()
            // A network-level failure anywhere in the call (connect, read, close)
            // is reported as "network".
            val (status, text) =
                try {
                    // use closes the response even when reading the body throws.
                    client.newCall(request).execute().use { resp ->
                        resp.code to (resp.body?.string() ?: "")
                    }
                } catch (e: IOException) {
                    throw AiException("network", e.message)
                }
            if (status !in 200..299) {
                // The status is part of the code, e.g. 503 gives "gemini_http_503". Only the first
                // 240 characters of the body are kept.
                throw AiException("gemini_http_$status", "Gemini HTTP $status: ${text.take(240)}")
            }
            // Concatenate every text part of the first candidate.
            val answer =
                runCatching {
                    // Missing candidates, an empty array or malformed JSON all give null. So does
                    // whitespace-only text after trim. Each ends as "bad_response".
                    val parts = JSONObject(text).getJSONArray("candidates").getJSONObject(0).getJSONObject("content").getJSONArray("parts")
                    (0 until parts.length()).joinToString("") { parts.getJSONObject(it).optString("text", "") }
                }.getOrNull()?.trim()?.takeIf { it.isNotEmpty() } ?: throw AiException()
            return@withContext answer
        }

    private companion object {
        const val MODEL_ID = "gemini-3.8-flash"
    }
}
