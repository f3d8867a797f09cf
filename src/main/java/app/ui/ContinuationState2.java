/*
 * Continuation handed to a_2.f0. It keeps the last resume result, a label and three result slots
 * plus an owner reference for values carried across suspension.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationState2 extends ContinuationImpl {
    public Object lastResult;
    public int label;
    public ReviewStatusTally owner;
    public Object resultA;
    public Object resultB;
    public Object resultC;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // Setting the sign bit of label marks this call as a resumption, as Kotlin continuations
        // do, before control passes back to a_2.f0 with this object.
        this.label |= Integer.MIN_VALUE;
        return io.sentry.config.a_2.f0(null, this);
    }

    public ContinuationState2(Continuation continuation2) {
        super(continuation2);
    }
}
