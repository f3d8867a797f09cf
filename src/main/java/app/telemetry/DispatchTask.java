/*
 * Runnable that hands one TelemetryEvent to a SessionStore's EventStore if the store's
 * enabledCheck function returns true. The three-argument constructor sets kind 0, which also runs
 * followUpAction when the add reports true and followUpCheck agrees. The two-argument constructor
 * sets kind 1, which only adds. The SessionStore fields are invoked as Function0 and cast to their
 * expected result types.
 */
package app.telemetry;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

public final class DispatchTask implements Runnable {
    public final int kind;

    public final SessionStore hooks;

    public final TelemetryEvent item;

    public DispatchTask(SessionStore sessionStore, TelemetryEvent telemetryEvent) {
        this.kind = 1;
        this.hooks = sessionStore;
        this.item = telemetryEvent;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                SessionStore sessionStore = this.hooks;
                // Short-circuits: add runs only if enabled, and followUpCheck runs only if add
                // returned true.
                if (((Boolean) ((Function0) sessionStore.enabledCheck).invoke()).booleanValue() && ((EventStore) sessionStore.store).add(this.item) && ((Boolean) ((Function0) sessionStore.followUpCheck).invoke()).booleanValue()) {
                    try {
                        ((Function0) sessionStore.followUpAction).invoke();
                        // A throwing follow-up action is caught and dropped.
                        break;
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                break;
            default:
                SessionStore sessionStore2 = this.hooks;
                if (((Boolean) ((Function0) sessionStore2.enabledCheck).invoke()).booleanValue()) {
                    TelemetryEvent telemetryEvent = this.item;
                    ((EventStore) sessionStore2.store).add(telemetryEvent);
                    break;
                }
                break;
        }
    }

    public DispatchTask(SessionStore sessionStore, TelemetryEvent telemetryEvent, ErrorReporter errorReporter) {
        this.kind = 0;
        this.hooks = sessionStore;
        this.item = telemetryEvent;
    }
}
