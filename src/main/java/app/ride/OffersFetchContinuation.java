/*
 * Suspended state of ExportData.collectBackup. Resuming records the result, sets the sign bit of
 * label and calls collectBackup again on the same ExportData.
 */
package app.ride;

public final class OffersFetchContinuation extends C4.c_2 {
    public Object L$0;
    public Object result;
    public int label;
    public final ExportData this$0;

    public OffersFetchContinuation(ExportData exportData, C4.c_2 continuation) {
        super(continuation);
        this.this$0 = exportData;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collectBackup(this);
    }
}
