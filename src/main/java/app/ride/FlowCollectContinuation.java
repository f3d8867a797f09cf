/*
 * Continuation for a FlowCollector's suspending emit. On resumption it records the result, sets
 * the sign bit of state and calls emit again with a null value and itself.
 */
package app.ride;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final kotlinx.coroutines.flow.FlowCollector flow;

    public FlowCollectContinuation(final kotlinx.coroutines.flow.FlowCollector flow, final Continuation continuation2) {
        super(continuation2);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
