package app.offer;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Saved frame of RiderChatGreeter.refresh, keeping its Mutex, text and timeout across suspensions.
 */
public final class RefreshContinuation extends ContinuationImpl {
    public RiderChatGreeter reader;
    public final RiderChatGreeter owner;
    public OfferWatcher state;
    public Object result;
    public String text;
    public Mutex node;
    public int label;
    public long timeout;

    public RefreshContinuation(RiderChatGreeter riderChatGreeter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = riderChatGreeter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so refresh reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refresh(null, false, this);
    }
}
