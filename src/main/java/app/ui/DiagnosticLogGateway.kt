package app.ui

import app.offer.DiagnosticLog
import app.telemetry.TelemetryEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The report's diagnostic log: the debug log's diagnostic lines, scrubbed of rider names and
 * other apps' packages ([DiagnosticLog.buildLogSnapshot]), as one telemetry event.
 */
val DiagnosticLogGateway = ContentGateway {
    withContext(Dispatchers.Default) {
        @Suppress("UNCHECKED_CAST")
        val lines = DiagnosticLog.buildLogSnapshot().lines as List<Pair<Long, String>>
        TelemetryEvent(
            ts = System.currentTimeMillis(), level = "info", type = "feedback_log", message = "diagnostic log",
            thread = null, tags = emptyMap(), breadcrumbs = lines.map { it.second },
        )
    }
}
