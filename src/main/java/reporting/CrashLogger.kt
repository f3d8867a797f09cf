package reporting

import app.offer.DebugLog
import app.telemetry.FailsafeReporter

/** Records a failure that a component caught where it could not go on: in the in-app log and as an error report. */
object CrashLogger {
    @JvmStatic
    fun record(where: String, t: Throwable) {
        DebugLog.log("$where failed: ${t.javaClass.simpleName}: ${t.message}")
        FailsafeReporter.reportFailure(where, t)
    }
}
