package app.offer;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Saved frame of OfferAutomation.retryUntilTimeout, keeping the five step functions, attempt
 * count, start time and last outcome.
 */
public final class ProcessContinuation extends ContinuationImpl {
    public Function0 stepA;
    public Function2 stepB;
    public Function0 stepC;
    public Function0 stepD;
    public Function2 stepE;
    public final OfferAutomation owner;
    public DeliveryResult outcome;
    public Object result;
    public int attempt;
    public int label;
    public long startedAt;

    public ProcessContinuation(OfferAutomation offerAutomation, ContinuationImpl continuation) {
        super(continuation);
        this.owner = offerAutomation;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so retryUntilTimeout reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.retryUntilTimeout(null, null, null, null, null, this);
    }
}
