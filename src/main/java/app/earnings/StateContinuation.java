/*
 * Saved state for one suspended run of ShiftStore.loadFromFile: store and callback keep its
 * locals, result holds the value it resumes with, and label holds its position.
 */
package app.earnings;

import app.continuation.BaseContinuation;
import app.flow.FlowValue;

public final class StateContinuation extends BaseContinuation {
    public ShiftStore store;
    public FlowValue callback;
    public Object result;
    public int label;
    public final ShiftStore owner;

    public StateContinuation(ShiftStore owner, BaseContinuation p1) {
        super(p1);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The high bit tells loadFromFile that it is being re-entered with this object.
        this.label |= 0x80000000;
        return owner.loadFromFile(this);
    }
}
