/*
 * Holds telemetry start-up settings; every field has a default, so TelemetryConfig() needs no
 * arguments.
 */
package app.telemetry

data class TelemetryConfig(
    val appId: String = "pro",
    val sentryDsn: String = "https://SENTRY_PUBLIC_KEY@ingest.sentry.example/SENTRY_PROJECT_ID",
    val apiBaseUrl: String = "https://api.example",
    val versionName: String = "4.62",
    val versionCode: Int = 102,
    val debug: Boolean = false,
    val fallbackApiBaseUrl: String = "https://fallback-api.example",
    val remoteDiagnostics: Boolean = true
)
