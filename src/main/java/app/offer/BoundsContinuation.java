package app.offer;

import android.graphics.Rect;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of RiderChatGreeter.gestureTap, keeping target, bounds, scale factors and timestamp
 * across suspension.
 */
public final class BoundsContinuation extends ContinuationImpl {
    public RiderChatGreeter reader;
    public final RiderChatGreeter owner;
    public ScreenSnapshot target;
    public Object result;
    public BoxRect hint;
    public Rect bounds;
    public NodeSnapshot state;
    public int label;
    public float scaleX;
    public float scaleY;
    public long timestamp;

    public BoundsContinuation(RiderChatGreeter riderChatGreeter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = riderChatGreeter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so gestureTap reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return RiderChatGreeter.gestureTap(this.owner, null, null, null, null, this);
    }
}
