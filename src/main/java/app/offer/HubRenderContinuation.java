package app.offer;

import app.decline.ActionCallback;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of ReportButtonTapper.tapReportFlow, keeping payload, callback and start time across
 * suspension.
 */
public final class HubRenderContinuation extends ContinuationImpl {
    public final ReportButtonTapper owner;
    public Object result;
    public Object payload;
    public ActionCallback state;
    public int label;
    public long since;

    public HubRenderContinuation(ReportButtonTapper reportButtonTapper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = reportButtonTapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so tapReportFlow reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return ReportButtonTapper.tapReportFlow(this.owner, null, this);
    }
}
