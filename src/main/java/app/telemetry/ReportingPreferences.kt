package app.telemetry

/** How reports leave the phone, as the settings show it: the user's choice ([TelemetryManager]), not a forced one. */
object ReportingPreferences {
    @JvmField val mode = TelemetryManager.modeStateBackupFlow
}
