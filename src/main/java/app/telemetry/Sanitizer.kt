package app.telemetry

/** Text form of [FailsafeUtils.sanitize] for trace labels; null gives "". */
object Sanitizer {
    @JvmStatic
    fun sanitize(s: String?): String = FailsafeUtils.sanitize(s)?.toString() ?: ""
}
