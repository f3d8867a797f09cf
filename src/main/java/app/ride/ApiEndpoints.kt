package app.ride

import app.telemetry.TelemetryManager
import java.net.URI
import java.util.Locale

object ApiEndpoints {
    @Volatile
    var configuredBaseUrl: String = "https://api.appservice.example"

    /** [configuredBaseUrl] under the name its setters and readers use. */
    var apiBaseUrl: String
        get() = configuredBaseUrl
        set(value) { configuredBaseUrl = value }

    // Base URL the API clients are built against.
    @Volatile
    var primaryApiUrl: String = "https://api.appservice.example"

    /** Base URL of the Gemini REST API that the driver's own key is sent to ([app.advisor.GeminiProvider]). */
    @Volatile
    var geminiBaseUrl: String = "https://generativelanguage.googleapis.com"

    /** Base URL backups are uploaded to while no backup endpoint is set ([BackupUploader]). */
    @Volatile
    var backupBaseUrl: String = "https://api.primary-backend.example"

    /**
     * Any failure while fetching the bearer token gives null instead of propagating into the
     * request.
     */
    private fun clientAuthorization(): String? = runCatching { TelemetryManager.fetchBearerToken() }.getOrNull()

    /** True when [url] is a valid HTTPS base URL whose host is on the allowlist. */
    private fun isAllowedBaseUrl(url: String): Boolean {
        val normalized = normalizeBaseUrl(url) ?: return false
        val host = runCatching { URI(normalized).host }.getOrNull() ?: return false
        // Whitespace, a trailing dot and case are removed, so "API.appservice.example." matches
        // the same allowlist entry.
        val normalizedHost = host.trim().trimEnd('.').lowercase(Locale.ROOT)
        return normalizedHost.isNotEmpty() && (
            normalizedHost == "api.appservice.example" ||
                normalizedHost == "appservice.example" ||
                normalizedHost.endsWith(".appservice.example") ||
                normalizedHost == "vendorhost.example" ||
                normalizedHost.endsWith(".vendorhost.example") ||
                normalizedHost == "appservice-api.vendorhost.example" ||
                normalizedHost == "appservice-api.203.0.113.10.sslip.example"
            )
    }

    /** Returns [raw] trimmed as an HTTPS origin without user info, query, fragment or path, or null. */
    fun normalizeBaseUrl(raw: String): String? = runCatching {
        val candidate = raw.trim().trimEnd('/').take(512)
        if (candidate.isBlank()) return null
        val uri = URI(candidate)
        // Every require and any URI parse error throws inside runCatching, so a rule that fails
        // yields null, not an exception.
        require(uri.scheme.equals("https", ignoreCase = true))
        val host = uri.host
        require(host != null && host.isNotBlank())
        require(uri.userInfo == null && uri.query == null && uri.fragment == null)
        val rawPath = uri.rawPath
        // Only an empty or root path passes; any other path makes the URL invalid.
        require(rawPath.isNullOrBlank() || uri.rawPath == "/")
        candidate
    }.getOrNull()

    /** The override when it is a valid allowlisted base URL, otherwise the default one. */
    fun resolveBaseUrl(override: String): String =
        normalizeBaseUrl(override)?.takeIf { isAllowedBaseUrl(it) } ?: "https://api.appservice.example"

    /**
     * True when [url] is the app's own backend: the base the API clients are built against (they
     * send the client credential there) or an allowlisted host. A backup upload carries the
     * credential only there.
     */
    fun isAllowed(url: String): Boolean {
        val normalized = normalizeBaseUrl(url) ?: return false
        return normalized == normalizeBaseUrl(primaryApiUrl) || isAllowedBaseUrl(normalized)
    }

    /**
     * Uses primaryApiUrl with the vendor host as fallback and the shared HTTP client.
     */
    fun buildMainApi(): ApiClient = ApiClient(
        baseUrl = primaryApiUrl,
        fallbackBaseUrl = "https://appservice-api.vendorhost.example",
        httpClient = ApiClient.sharedHttpClient,
        clientAuth = ::clientAuthorization,
    )

    /**
     * Unlike buildMainApi, no fallback URL and no explicit HTTP client are passed.
     */
    fun buildFallbackApi(): ApiClient = ApiClient(
        baseUrl = primaryApiUrl,
        clientAuth = ::clientAuthorization,
    )

    /** Client with a larger response cap and a 45 s request timeout. */
    fun buildLongTimeoutApi(): ApiClient {
        val httpClient = HttpClientFactory.createClient(/* maxResponsePayloadBytes = */ 8_000_000, /* requestTimeoutSeconds = */ 45L)
        return ApiClient(baseUrl = primaryApiUrl, fallbackBaseUrl = "https://appservice-api.vendorhost.example", httpClient = httpClient, clientAuth = ::clientAuthorization)
    }
}
