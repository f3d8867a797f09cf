package app.telemetry;

import context.ContextElementBase;
import handlers.FailureHandler;
import handlers.FailureHandlerKey;

/**
 * Failure handler for a context; it forwards every failure, with its tag, to
 * FailsafeReporter.reportFailure.
 */
public final class ErrorReportingContinuation extends ContextElementBase implements FailureHandler {
    public final String tag;

    public ErrorReportingContinuation(String str) {
        super(FailureHandlerKey.INSTANCE);
        this.tag = str;
    }

    @Override
    public final void handleFailure(Throwable th) {
        FailsafeReporter reporter = FailsafeReporter.instance;
        FailsafeReporter.reportFailure(this.tag, th);
    }
}
