package app.decline

/** The health checks' results (HealthChecker), one [DiagnosticCheck] per part, in check order. */
data class DiagnosticReport(val checks: List<DiagnosticCheck>, val createdAtMs: Long) {
    /** The checks that did not pass (warnings and failures). */
    fun warnings(): List<DiagnosticCheck> = checks.filter { it.level != CheckStatus.OK }
}
