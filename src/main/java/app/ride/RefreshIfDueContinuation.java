/*
 * Suspended state of SettingsStore.refreshIfDue, which keeps an OfferDao and two longs across the
 * suspension. Resuming stores the result, sets the sign bit of label and calls refreshIfDue again
 * with null and zero arguments.
 */
package app.ride;

public final class RefreshIfDueContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public OfferDao L$0;
    public long J$0;
    public long J$1;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SettingsStore.refreshIfDue(null, 0L, 0L, this);
    }

    public RefreshIfDueContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
