/*
 * Zero-argument action that starts a request through AdviceScreensKt.launchRequest with the stored
 * coroutine scope, snackbar host and four strings. The mode chooses the work block handed along: a
 * TimedUpdateTask for mode 0 and a TimedResetTask for any other mode, each built from the
 * repository.
 */
package app.actions;

import advisor.AdviceScreensKt;
import app.earnings.ShiftStore;
import androidx.compose.material3.SnackbarHostState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class FetchAction implements Function0 {
    public final ShiftStore repository;
    public final CoroutineScope scope;
    public final SnackbarHostState host;

    /**
     * Passed to launchRequest in this order, right after the host.
     */
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public final int mode;

    public FetchAction(final ShiftStore repository,
                       final CoroutineScope scope, final SnackbarHostState dialogHost,
                       final String first, final String second, final String third, final String fourth, final int mode) {
        this.mode = mode;
        this.repository = repository;
        this.scope = scope;
        this.host = dialogHost;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth =fourth;
    }

    @Override
    public Object invoke() {
        return switch (this.mode) {
            case 0:
                // Each invocation builds a new block with null as its second argument, so no block
                // is shared between calls.
                TimedUpdateTask updateBlock = new TimedUpdateTask(repository, null);
                AdviceScreensKt.launchRequest(scope, host, first, second, third, fourth, updateBlock);
                yield Unit.INSTANCE;

            default:
                TimedResetTask resetBlock = new TimedResetTask(repository, null);
                AdviceScreensKt.launchRequest(scope, host, first, second, third, fourth, resetBlock);
                yield Unit.INSTANCE;
        };
    }

}
