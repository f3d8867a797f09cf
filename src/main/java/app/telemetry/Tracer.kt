package app.telemetry

// Handle for timing one named span and reporting markers and its outcome.
// Call sites stay one-liners: compute the outcome, then `tracer.report(...)`.

class Tracer(
    val category: String,
    val name: String,
    val startMs: Long,
    val enabled: Boolean
) {
    fun mark(label: String, extras: List<Any?>) {
        // Markers are dropped entirely when disabled.
        if (enabled) ReportingSupervisor.appendLines(category, name, label, extras)
    }

    fun report(result: String, event: Boolean?, stats: Map<String, Any?>?) {
        // Always forwarded, even when disabled. The elapsed time is then 0.
        ReportingSupervisor.reportSpan(category, name, result, event, elapsedMs(), stats)
    }

    fun elapsedMs(): Long = if (enabled) System.currentTimeMillis() - startMs else 0L

    companion object {
        // Disabled instance with empty category and name; it never times anything.
        val EMPTY = Tracer("", "", 0L, false)
    }
}
