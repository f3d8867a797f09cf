/*
 * Clears or replaces the store's saved data, depending on whether the captured EarningsData is
 * null. With null, the file is deleted when present and the state flow is reset to
 * EarningsData.EMPTY. With data, the file is written through writeAtomically and the flow then
 * gets the same value. Every throwable from the body leaves through rethrow unchanged.
 */
package app.earnings;

import app.continuation.SuspendLambda;
import app.core.ResultKt;
import app.core.Unit;
import app.coroutines.Continuation2;
import app.flow.FlowValue;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.scope.CoroutineScope;
import app.strings.LocaleText;
import java.io.File;
import java.io.IOException;

public final class DeleteCacheFileAction extends SuspendLambda implements Function2 {

    public final EarningsData value;
    public final ShiftStore owner;

    public DeleteCacheFileAction(Continuation2 p2, EarningsData earningsdata, ShiftStore earningsstore) {
        super(2, p2);
        this.value = earningsdata;
        this.owner = earningsstore;
    }

    @Override // app.continuation.SuspendLambda
    public final Continuation2 create(Object p1, Continuation2 p2) {
        return new DeleteCacheFileAction(p2, value, owner);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        DeleteCacheFileAction action = (DeleteCacheFileAction) create((CoroutineScope) p1, (Continuation2) p2);
        Unit ret = Unit.INSTANCE;
        action.invokeSuspend(ret);
        return ret;
    }

    @Override // app.continuation.SuspendLambda
    public final Object invokeSuspend(Object p1) {
        try {
            CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(p1);
            EarningsData val2 = value;
            ShiftStore store = owner;
            FlowValue flow = store.stateFlow;
            // null is the request to clear, so no file is written in this branch.
            if (val2 == null) {
                File file = store.file;
                if (file.exists()) {
                    // File.delete reports failure by returning false, so the failure becomes an
                    // IOException naming the file, and the flow is left as it was.
                    if (!file.delete()) {
                        throw new IOException(LocaleText.concat("could not delete ", file.getName()));
                    }
                }
                // Reached only when the file was absent or its deletion succeeded.
                EarningsData val3 = EarningsData.EMPTY;
                flow.setValue(val3);
            } else {
                ShiftStore.writeAtomically(store, val2);
                flow.getClass();
                flow.updateState(null, val2);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original throwable propagates as
        // is; the RuntimeException return type only lets callers write throw rethrow(thrown).
        throw (T) thrown;
    }
}
