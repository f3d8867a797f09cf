package app.telemetry

import com.galletia.ridesentinel.RideSentinelApp
import io.sentry.Breadcrumb
import io.sentry.Hint
import io.sentry.NoOpTransportFactory
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid

// Sentry setup for the app and scoped capture of reported exceptions.

internal object SentryInitializer {

    private const val DSN =
        "https://PUBLIC_KEY@o0000000.ingest.us.sentry.io/0000000"

    fun init(app: RideSentinelApp, mode: ReportingMode, dsn: String = DSN) {
        SentryAndroid.init(app) { o ->
            o.setDsn(dsn)
            o.setRelease("pro@4.62+102")
            o.setEnvironment("production")
            o.setDebug(false)
            o.setEnableUncaughtExceptionHandler(true)
            o.setAnrEnabled(true)
            // Sessions are tracked only in AUTOMATIC mode.
            o.setEnableAutoSessionTracking(mode == ReportingMode.AUTOMATIC)
            // A null sample rate leaves performance tracing off.
            o.setTracesSampleRate(null)
            o.setSendDefaultPii(false)
            o.setAttachScreenshot(false)
            o.setAttachViewHierarchy(false)
            o.setAttachAnrThreadDump(false)
            o.setEnableUserInteractionBreadcrumbs(false)
            o.setEnableUserInteractionTracing(false)
            // Both rates at zero mean no session replays are recorded.
            o.sessionReplay.setSessionSampleRate(0.0)
            o.sessionReplay.setOnErrorSampleRate(0.0)
            o.setMaxBreadcrumbs(50)
            o.setTag("app", "pro")
            o.setTag("versionName", "4.62")
            if (mode == ReportingMode.LOCAL) {
                // Local mode: events are never sent over the network.
                o.setTransportFactory(NoOpTransportFactory.getInstance())
                // Client reports are disabled too, so nothing about dropped events is queued.
                o.setSendClientReports(false)
                o.setBeforeSend { event, hint -> beforeSendLocal(app, event, hint) }
            } else {
                o.setBeforeSend { event, hint -> beforeSendRemote(app, event, hint) }
            }
            o.setBeforeBreadcrumb { breadcrumb, hint -> filterBreadcrumb(breadcrumb, hint) }
            // Assigned inside the callback so it holds the cache path from these options.
            TelemetryManager.cacheDirPath = o.cacheDirPath
        }
    }

    fun capture(report: CrashReport, label: String?, error: Throwable) {
        // The tags set here apply only to this capture, not to later events.
        Sentry.withScope { scope ->
            // Sentry limits tag keys to 32 and values to 200 characters.
            for ((key, value) in report.tags) {
                scope.setTag(key.take(32), value.take(200))
            }
            // "?" stands in when the report has no thread name.
            scope.setTag("thread", report.threadName ?: "?")
            if (label != null) {
                scope.setTransaction(label)
            }
            Sentry.captureException(error)
        }
    }

    /** Local mode: the event is kept in the app's own queue and Sentry sends nothing. */
    private fun beforeSendLocal(app: RideSentinelApp, event: SentryEvent, hint: Hint): SentryEvent? =
        DiagnosticsEventProcessor(app, 0).process(event, hint)

    /** Automatic mode: the scrubbed event goes on to Sentry. */
    private fun beforeSendRemote(app: RideSentinelApp, event: SentryEvent, hint: Hint): SentryEvent? =
        DiagnosticsEventProcessor(app, 1).process(event, hint)

    /** Breadcrumb text and data are redacted before Sentry keeps them. */
    private fun filterBreadcrumb(breadcrumb: Breadcrumb, hint: Hint): Breadcrumb? {
        breadcrumb.message = breadcrumb.message?.let(Redactor::redactText)
        for (key in breadcrumb.data.keys.toList()) {
            breadcrumb.setData(key, Redactor.redactValue(breadcrumb.data[key], key) ?: continue)
        }
        return breadcrumb
    }
}
