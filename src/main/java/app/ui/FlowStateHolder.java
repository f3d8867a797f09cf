package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for the suspending call {@code c} on the captured
 * object; resumes that call with this continuation.
 */
public final class FlowStateHolder extends ContinuationImpl {

    public Object result;

    public int flags;

    public final kotlinx.coroutines.flow.FlowCollector flow;

    public FlowStateHolder(kotlinx.coroutines.flow.FlowCollector flow, Continuation<Object> completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The top bit of flags is set before re-entering c; flags 1 becomes -2147483647.
        this.flags |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }

}
