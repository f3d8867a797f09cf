/*
 * Holds the collectors that write settings values into global state. The base URL goes to
 * ApiEndpoints and, when secure, to telemetry; a code goes to DiagnosticLog, and a flag goes to
 * FeatureLog.
 */
package app.setup

import app.offer.DiagnosticLog
import app.ride.ApiEndpoints
import app.ride.FeatureLog
import app.telemetry.TelemetryManager
import kotlinx.coroutines.flow.FlowCollector

object ConfigUpdater {
    val baseUrlSetter = FlowCollector<String> { baseUrl ->
        ApiEndpoints.primaryApiUrl = ApiEndpoints.resolveBaseUrl(baseUrl)
        // When normalization returns null, the fixed fallback is used, so apiBaseUrl is never
        // null.
        val safeUrl = ApiEndpoints.normalizeBaseUrl(baseUrl) ?: "https://api.service.example"
        ApiEndpoints.apiBaseUrl = safeUrl
        val normalizedUrl = safeUrl.trim().trimEnd('/')
        // Only secure endpoints are handed on to telemetry.
        if (normalizedUrl.startsWith("https://")) {
            TelemetryManager.pendingTag = normalizedUrl
        }
    }

    val stringSetter = FlowCollector<String> { code ->
        DiagnosticLog.activeTag = code
    }

    val flagSetter = FlowCollector<Boolean> { flag ->
        FeatureLog.verbose = flag
    }
}
