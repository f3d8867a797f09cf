package app.offer;

import android.graphics.Rect;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of ReportButtonTapper.performTap, keeping node, bounds and visibility across
 * suspension.
 */
public final class ScanContinuation extends ContinuationImpl {
    public NodeTriple node;
    public final ReportButtonTapper owner;
    public Object result;
    public boolean visible;
    public Rect bounds;
    public ReportButtonTapper source;
    public int label;

    public ScanContinuation(ReportButtonTapper reportButtonTapper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = reportButtonTapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so performTap reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.performTap(null, false, this);
    }
}
