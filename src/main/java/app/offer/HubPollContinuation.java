package app.offer;

import app.decline.ActionCallback;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of ReportButtonTapper.mapReport, keeping its callback across suspension.
 */
public final class HubPollContinuation extends ContinuationImpl {
    public final ReportButtonTapper owner;
    public Object result;
    public int label;
    public ActionCallback state;
    public ReportButtonTapper source;

    public HubPollContinuation(ReportButtonTapper reportButtonTapper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = reportButtonTapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so mapReport reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.mapReport(null, this);
    }
}
