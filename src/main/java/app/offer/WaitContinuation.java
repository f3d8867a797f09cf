package app.offer;

import app.settings.StateTransformer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of StateTransformer.transform while it is suspended.
 */
public final class WaitContinuation extends ContinuationImpl {
    public final StateTransformer owner;
    public Object result;
    public int label;

    public WaitContinuation(StateTransformer stateTransformer, Continuation continuation) {
        super(continuation);
        this.owner = stateTransformer;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so transform reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }
}
