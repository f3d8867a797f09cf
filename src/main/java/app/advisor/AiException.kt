package app.advisor

/**
 * Thrown when an AI request can't be served. [code] is a stable machine string;
 * the message falls back to the code when none is given.
 */
internal class AiException(val code: String, message: String? = null) : Exception(message ?: code) {
    /** A response that could not be turned into a usable result. */
    constructor() : this("bad_response")

    /**
     * Codes built elsewhere, such as "bad_response" and "gemini_http_<status>", are not in this
     * set, so membership alone can't check every thrown code.
     */
    companion object {
        /** Stable machine error codes. */
        val errorCodes: Set<String> = setOf(
            "ai_unavailable",
            "ai_not_configured",
            "ai_daily_limit",
            "install_not_bound",
            "license_inactive",
            "plan_uses_own_key",
            "ai_disabled",
            "unknown_license",
            "rate_limited",
            "network",
        )
    }
}
