package app.offer;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

/**
 * Saved frame of OfferAutomation.awaitGestureCompletion, keeping provider, fallback, snapshot and
 * timing across suspension.
 */
public final class FetchContinuation extends ContinuationImpl {
    public Function0 fallback;
    public Function0 provider;
    public final OfferAutomation owner;
    public Object result;
    public T4.s_2 snapshot;
    public long since;
    public int label;
    public long timeout;

    public FetchContinuation(OfferAutomation offerAutomation, ContinuationImpl continuation) {
        super(continuation);
        this.owner = offerAutomation;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so awaitGestureCompletion reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitGestureCompletion(null, 0L, null, null, this);
    }
}
