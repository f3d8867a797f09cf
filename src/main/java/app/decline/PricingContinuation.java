/*
 * Kotlin coroutine continuation for RideKeyFactory.resume: the L$ and J$0 fields keep locals
 * across a suspension and label records the point to restart from.
 */
package app.decline;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PricingContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public long J$0;
    public int label;
    public Object result;

    public PricingContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells resume this frame is being re-entered with a result
        // rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        return RideKeyFactory.INSTANCE.resume(null, null, this);
    }
}
