package app.telemetry

/**
 * Whether diagnostic detail may be kept: the user allows automatic reporting and a diagnostics
 * session is running.
 */
object DiagnosticsConsent {
    fun isGranted(): Boolean =
        TelemetryManager.modeStateFlow.value == ReportingMode.AUTOMATIC && ReportingSupervisor.settings.enabled
}
