package app.offer;

import android.view.accessibility.AccessibilityNodeInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of RiderChatGreeter.typeText, keeping the target node and text across suspension.
 */
public final class NodeLookupContinuation extends ContinuationImpl {
    public final RiderChatGreeter owner;
    public AccessibilityNodeInfo node;
    public Object result;
    public int label;
    public String text;

    public NodeLookupContinuation(RiderChatGreeter riderChatGreeter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = riderChatGreeter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so typeText reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return RiderChatGreeter.typeText(this.owner, null, null, this);
    }
}
