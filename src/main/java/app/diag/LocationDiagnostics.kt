package app.diag

import app.offer.DebugLog
import java.util.Locale

/** Location-side diagnostics: nearby scans that got no answer. */
object LocationDiagnostics {
    /** Scans without an answer since start. */
    @Volatile
    var scanMisses = 0
        private set

    /** Counts a failed nearby scan at [lat], [lng] and writes it to the diagnostic log. */
    @Synchronized
    fun recordScanMiss(lat: Double, lng: Double) {
        val count = ++scanMisses
        DebugLog.log(String.format(Locale.US, "nearby scan failed at %.2f,%.2f (%d)", lat, lng, count))
    }
}
