/*
 * Queries the /health endpoint at baseUrl and turns the reply into one status string for display.
 * Every exception is caught and formatted with failedMessage, so callers always get text back.
 */
package app.ui

import app.ride.ApiClient

internal class HealthCheckTask(
    private val baseUrl: String,
    private val completeText: String,
    private val enabledText: String,
    private val disabledText: String,
    private val failedMessage: String
) {
    suspend operator fun invoke(): String {
        return runCatching {
            val client = ApiClient(baseUrl)
            val response = client.get(emptyMap(), "/health")
            val json = response.json()
            // && binds tighter than ||, so this fails on a missing JSON body or on an unsuccessful
            // response whose JSON lacks "ok".
            if (json == null || !response.isSuccessful() && !json.has("ok")) {
                return@runCatching String.format(failedMessage, response.errorMessage("HTTP"))
            }
            // Trailing slashes are ignored, so a configured "host/" and a reported "host" add no
            // suffix.
            val message = if (response.baseUrl != baseUrl.trimEnd('/')) " (${response.baseUrl})" else ""
            val storeStatus = if (json.optBoolean("tesla", false)) enabledText else disabledText
            val paymentsStatus = if (json.optBoolean("payments", false)) enabledText else disabledText
            // The arguments are filled in this order: store, first flag's status, payments status,
            // version. Missing strings show "?".
            String.format(
                completeText,
                json.optString("store", "?"),
                storeStatus,
                paymentsStatus,
                json.optString("version", "?")
            ) + message
        }.getOrElse { e ->
            String.format(failedMessage, e.message ?: e.javaClass.simpleName)
        }
    }
}
