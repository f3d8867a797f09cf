/*
 * Coroutine exception handler that passes any uncaught coroutine failure, together with its tag,
 * to FailsafeReporter.reportFailure. Because it registers under CoroutineExceptionHandler.Key, a
 * coroutine context that includes it sends failures here.
 */
package app.telemetry;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorReportingContinuation extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final String tag;

    public ErrorReportingContinuation(String str) {
        super(CoroutineExceptionHandler.Key);
        this.tag = str;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        FailsafeReporter reporter = FailsafeReporter.instance;
        FailsafeReporter.reportFailure(this.tag, th);
    }
}
