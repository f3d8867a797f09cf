package app.offer;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Saved frame of WarmCarScheduler.runSync, keeping the context and the Mutex across suspension.
 */
public final class ContextBoundContinuation extends ContinuationImpl {
    public Context context;
    public final WarmCarScheduler owner;
    public Object result;
    public Mutex node;
    public int label;

    public ContextBoundContinuation(WarmCarScheduler warmCarScheduler, ContinuationImpl continuation) {
        super(continuation);
        this.owner = warmCarScheduler;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so runSync reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSync(null, this);
    }
}
