/*
 * Resumption record for ShiftStore.update: first, second and lock hold values kept across
 * suspension, result receives the resumed value, and label tracks progress.
 */
package app.earnings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

public final class StateContinuationC extends ContinuationImpl {
    public Object first;
    public Object second;
    public Mutex lock;
    public Object result;
    public int label;
    public final ShiftStore session;

    public StateContinuationC(ShiftStore session, Continuation p2) {
        super(p2);
        this.session = session;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // Integer.MIN_VALUE sets only the high bit of label, marking a resumption before update is
        // re-entered with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return session.update(null, this);
    }
}
