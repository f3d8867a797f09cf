/*
 * Kotlin coroutine continuation for DrivingPolicy.waitUntil: it keeps the three function arguments
 * and a long across a suspension, and invokeSuspend re-enters waitUntil with null arguments so the
 * saved fields supply the state.
 */
package app.decline;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ZoneSearchContinuation extends ContinuationImpl {
    public Function0 L$0;
    public Function2 L$1;
    public Function1 L$2;
    public long J$0;
    public Object result;
    public int label;
    public final DrivingPolicy this$0;

    public ZoneSearchContinuation(DrivingPolicy drivingPolicy, Continuation continuation) {
        super(continuation);
        this.this$0 = drivingPolicy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resume, so waitUntil can take its state from this frame
        // instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.waitUntil(null, null, null, this);
    }
}
