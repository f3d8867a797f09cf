package app.ride

import app.offer.OfferCaptureLog

/** Joins the lines of the offer capture log with newlines. */
class LogLinesJoiner(private val repository: ExportData) {
    suspend fun join(): String {
        // Reads the current value once; later lines are not included.
        return OfferCaptureLog.captureLines.value.joinToString("\n")
    }
}
