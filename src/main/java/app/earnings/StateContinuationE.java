/*
 * Resumption record for ShiftStore.save, holding the data being saved, a Mutex and one more value
 * across suspension.
 */
package app.earnings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StateContinuationE extends ContinuationImpl {
    public Object first;
    public EarningsData value;
    public Mutex session;
    public Object result;
    public int label;
    public final ShiftStore owner;

    public StateContinuationE(ShiftStore earningsstore, ContinuationImpl p2) {
        super(p2);
        this.owner = earningsstore;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        this.label |= Integer.MIN_VALUE;
        // After label gets its high bit, save is re-entered with this object, and its result is
        // returned as is.
        return owner.save(null, this);
    }
}
