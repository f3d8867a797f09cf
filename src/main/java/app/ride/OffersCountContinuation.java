/*
 * Suspended state of ExportData.listRequests. Resuming saves the result, sets the sign bit of
 * label and calls listRequests again with a null first argument.
 */
package app.ride;

public final class OffersCountContinuation extends C4.c_2 {
    public Integer L$0;
    public Object result;
    public int label;
    public final ExportData this$0;

    public OffersCountContinuation(ExportData exportData, C4.c_2 continuation) {
        super(continuation);
        this.this$0 = exportData;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listRequests(null, this);
    }
}
