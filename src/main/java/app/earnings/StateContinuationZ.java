/*
 * Resumption record for ShiftStore.load, keeping one value and a Mutex across suspension.
 */
package app.earnings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StateContinuationZ extends ContinuationImpl {
    public Object first;
    public Mutex value;
    public Object result;
    public int label;
    public final ShiftStore owner;

    public StateContinuationZ(ShiftStore earningsstore, ContinuationImpl p2) {
        super(p2);
        this.owner = earningsstore;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        this.label |= Integer.MIN_VALUE;
        // After recording the resumed value and setting the high bit of label, load is called
        // again with this object, so its result is what load returns.
        return owner.load(this);
    }
}
