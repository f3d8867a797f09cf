package app.telemetry

/**
 * Gestionnaire global des exceptions non interceptées : signale l'exception,
 * vide les données en attente, puis transmet au gestionnaire précédent.
 */
internal class CrashHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // Each step is wrapped separately, so a failure in reporting or flushing still lets the
        // exception reach the previous handler. Flushing is skipped while TelemetryManager.app is
        // null.
        runCatching { ErrorReporter.reportUncaught(t, e) }
        runCatching {
            val context = TelemetryManager.app
            if (context != null) SafeModeGuard.pruneFatalTimes(context)
        }
        defaultHandler?.uncaughtException(t, e)
    }
}
