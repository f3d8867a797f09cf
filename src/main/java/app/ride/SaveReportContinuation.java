/*
 * Suspended state of ReportRedactor.saveReport. Resuming saves the result, sets the sign bit of
 * label and calls saveReport again on the same redactor with eight null arguments and this
 * continuation.
 */
package app.ride;

public final class SaveReportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ReportRedactor this$0;

    public SaveReportContinuation(ReportRedactor reportRedactor, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = reportRedactor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveReport(null, null, null, null, null, null, null, null, this);
    }
}
