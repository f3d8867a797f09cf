/*
 * Sentry event processor whose behaviour depends on kind. Kind 0 scrubs app-exit events that pass
 * TelemetryManager.shouldReportAppExit, converts them to TelemetryEvent and queues them for local
 * storage through ErrorReporter's executor, then drops the Sentry event. Any other kind lets the
 * scrubbed event through only in AUTOMATIC reporting mode and drops it otherwise.
 */
package app.telemetry;

import com.galletia.ridesentinel.RideSentinelApp;

import io.sentry.EventProcessor;
import io.sentry.Hint;
import io.sentry.SentryEvent;

import kotlin.Result;
import kotlin.ResultKt;

public final class DiagnosticsEventProcessor implements EventProcessor {
    /**
     * 0 selects local capture; any other value selects filtering.
     */
    public final int kind;

    public final RideSentinelApp app;

    public DiagnosticsEventProcessor(RideSentinelApp rideSentinelApp, int i2) {
        this.kind = i2;
        this.app = rideSentinelApp;
    }

    @Override
    public final SentryEvent process(SentryEvent event, Hint hint) {
        switch (this.kind) {
            case 0:
                // Events that fail the app-exit check are dropped without being stored.
                if (TelemetryManager.shouldReportAppExit(this.app, event)) {
                    Object converted;
                    try {
                        TelemetryManager.scrubEvent(event);
                        converted = TelemetryEvents.fromSentryEvent(event);
                    } catch (Throwable th) {
                        converted = ResultKt.createFailure(th);
                    }
                    // If scrubbing or conversion throws, the result is null and nothing is stored.
                    TelemetryEvent telemetryEvent = (TelemetryEvent) (converted instanceof Result.Failure ? null : converted);
                    if (telemetryEvent != null) {
                        ErrorReporter errorReporter = ErrorReporter.instance;
                        SessionStore sessionStore = ErrorReporter.config;
                        // With no SessionStore configured on ErrorReporter, the converted event is
                        // discarded.
                        if (sessionStore != null) {
                            try {
                                // The two-argument DispatchTask has kind 1, so it only adds the
                                // event when the store's enabled check passes.
                                ErrorReporter.executor.execute(new DispatchTask(sessionStore, telemetryEvent));
                            } catch (Throwable th) {
                                ResultKt.createFailure(th);
                            }
                        }
                    }
                }
                // The event is stored locally and never sent directly.
                return null;
            default:
                // Both conditions must hold; otherwise null tells Sentry to drop the event.
                if (((ReportingMode) TelemetryManager.modeHolder.value) == ReportingMode.AUTOMATIC && TelemetryManager.shouldReportAppExit(this.app, event)) {
                    TelemetryManager.scrubEvent(event);
                } else {
                    event = null;
                }
                return event;
        }
    }
}
