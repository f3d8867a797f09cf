package app.telemetry

/** Whether a diagnostics session is running, and until when. */
data class ReportingStatus(val running: Boolean, val untilMs: Long)
