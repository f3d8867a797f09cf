package app.offer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of LatencyProbe.measureLatency, keeping its deadline across suspension.
 */
public final class KeyedContinuation extends ContinuationImpl {
    public long deadline;
    public final LatencyProbe owner;
    public Object result;
    public int label;

    public KeyedContinuation(LatencyProbe latencyProbe, Continuation continuation) {
        super(continuation);
        this.owner = latencyProbe;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so measureLatency reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return LatencyProbe.measureLatency(this.owner, this);
    }
}
