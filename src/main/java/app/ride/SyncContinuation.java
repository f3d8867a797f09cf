/*
 * Continuation for AppSupport.runOrFallback. On resumption it saves the result, sets the sign bit
 * of state and re-enters that method with false, two nulls and itself.
 */
package app.ride;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int state;

    public SyncContinuation(final Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return AppSupport.runOrFallback(false, null, null, this);
    }
}
