package app.offer;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of ReportButtonTapper.waitForPanelClosed while it is suspended.
 */
public final class HubEvaluateContinuation extends ContinuationImpl {
    public final ReportButtonTapper owner;
    public Object result;
    public int label;
    public long since;
    public ReportButtonTapper source;

    public HubEvaluateContinuation(ReportButtonTapper reportButtonTapper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = reportButtonTapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so waitForPanelClosed reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitForPanelClosed(this);
    }
}
