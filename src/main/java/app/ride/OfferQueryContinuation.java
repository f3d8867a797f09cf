/*
 * Holds the suspended state of SettingsStore.findOrRecordOffer. On resume it stores the result,
 * sets the sign bit of label, and calls that function again with this continuation.
 */
package app.ride;

public final class OfferQueryContinuation extends C4.c_2 {
    public Object L$0;
    public OfferEntity L$1;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SettingsStore.findOrRecordOffer(null, null, this);
    }

    public OfferQueryContinuation(A4.d_2 continuation) {
        super(continuation);
    }
}
