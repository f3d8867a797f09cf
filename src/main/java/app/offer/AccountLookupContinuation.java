package app.offer;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of RearmNotifications.lookupAccount, keeping context, host and key across
 * suspension.
 */
public final class AccountLookupContinuation extends ContinuationImpl {
    public Context context;
    public RearmNotifications host;
    public final RearmNotifications owner;
    public Object result;
    public String key;
    public int label;

    public AccountLookupContinuation(RearmNotifications rearmNotifications, ContinuationImpl continuation) {
        super(continuation);
        this.owner = rearmNotifications;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so lookupAccount reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.lookupAccount(null, null, this);
    }
}
