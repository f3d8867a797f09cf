package app.decline;

public final class ZoneSearchContinuation extends C4.c_2 {
    public J4.a_2 L$0;
    public J4.e_2 L$1;
    public J4.c_2 L$2;
    public long J$0;
    public Object result;
    public int label;
    public final DrivingPolicy this$0;

    public ZoneSearchContinuation(DrivingPolicy drivingPolicy, C4.c_2 continuation) {
        super(continuation);
        this.this$0 = drivingPolicy;
    }

    /**
     * Stores the incoming result and sets label's sign bit, then re-enters waitUntil on the owning
     * DrivingPolicy.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.waitUntil(null, null, null, this);
    }
}
