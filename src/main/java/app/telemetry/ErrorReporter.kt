package app.telemetry

import app.offer.NamedThreadFactory
import com.galletia.ridesentinel.RideSentinelApp
import io.sentry.Breadcrumb
import io.sentry.Sentry
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's error and warning reports. With Sentry running, a report is captured through Sentry,
 * whose before-send step keeps it locally or sends it on, as the reporting mode says. Without
 * Sentry it goes straight to the local queue. Breadcrumbs of the last steps travel with each
 * report.
 */
object ErrorReporter {
    private const val MAX_BREADCRUMBS = 30

    @JvmField
    val instance: ErrorReporter = this

    /** Where reports are queued; null until [install]. */
    @JvmField
    @Volatile
    var config: SessionStore? = null

    /** What the flush worker sends the queue with; null until [install]. */
    @JvmField
    @Volatile
    var device: DeviceSession? = null

    /** Queue writes run on one daemon thread, off the caller's thread. */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(3))

    private val breadcrumbs = ArrayDeque<String>()

    /** Opens the queue and sets where reports go and how the queue is sent. */
    fun install(app: RideSentinelApp, telemetryConfig: TelemetryConfig) {
        val store = TelemetryQueue.open(app).dao
        config = SessionStore(
            enabledCheck = { TelemetryManager.ready },
            store = store,
            // A report queued while the user allows sending is flushed soon.
            followUpCheck = { TelemetryManager.modeStateFlow.value == ReportingMode.AUTOMATIC },
            followUpAction = { TelemetryManager.scheduleFlushNow(app) },
        )
        device = DeviceSession(
            clock = { System.currentTimeMillis() },
            uploader = TelemetryUploader(),
            store = store,
            config = telemetryConfig,
        )
    }

    fun reportError(t: Throwable, message: String, tags: Map<String, String>) =
        capture("error", t, message, tags)

    fun reportWarning(tags: Map<String, String>, message: String) =
        capture("warning", null, message, tags)

    fun report(tags: Map<String, String>, message: String) = reportWarning(tags, message)

    fun report(t: Throwable, message: String, tags: Map<String, String>) = reportError(t, message, tags)

    fun createMobilityRecords(t: Throwable, message: String, tags: Map<String, String>) =
        reportError(t, message, tags)

    /**
     * An exception that is about to end the process: queued at once on the calling thread, since
     * the queue's own thread may not get to run any more. With Sentry running, its own
     * uncaught-exception handler (SentryInitializer) reports the crash, so it is not queued twice.
     */
    fun reportUncaught(thread: Thread, t: Throwable) {
        if (Sentry.isEnabled()) return
        val session = config ?: return
        if (!session.enabledCheck()) return
        session.store.add(buildEvent("fatal", t, "uncaught exception", mapOf("where" to "uncaught"), thread.name))
    }

    fun addBreadcrumb(message: String) {
        val clean = Redactor.redactText(message).take(1024)
        synchronized(breadcrumbs) {
            breadcrumbs.addLast(clean)
            while (breadcrumbs.size > MAX_BREADCRUMBS) breadcrumbs.removeFirst()
        }
        if (Sentry.isEnabled()) runCatching { Sentry.addBreadcrumb(Breadcrumb(clean)) }
    }

    fun breadcrumb(message: String) = addBreadcrumb(message)

    private fun capture(level: String, t: Throwable?, message: String, tags: Map<String, String>) {
        if (Sentry.isEnabled() && t != null) {
            runCatching {
                SentryInitializer.capture(CrashReport(tags, Thread.currentThread().name, message), message, t)
            }
            return
        }
        val session = config ?: return
        val event = buildEvent(level, t, message, tags, Thread.currentThread().name)
        runCatching { executor.execute(DispatchTask(session, event, this)) }
    }

    private fun buildEvent(level: String, t: Throwable?, message: String, tags: Map<String, String>, thread: String?): TelemetryEvent {
        val detail = if (t?.message != null) "$message: ${t.message}" else message
        return TelemetryEvent(
            ts = System.currentTimeMillis(),
            level = level,
            type = t?.javaClass?.name ?: "message",
            message = Redactor.redactText(detail),
            stack = t?.stackTraceToString()?.let(Redactor::redactText),
            thread = thread,
            tags = Redactor.redactStringMap(tags),
            breadcrumbs = synchronized(breadcrumbs) { breadcrumbs.toList() },
        )
    }
}
