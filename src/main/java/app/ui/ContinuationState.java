/*
 * Stores the value a suspended call resumes with and flags the state. It then re-enters owner.c
 * with itself, so that call can read the stored result.
 */
package app.ui;

public final class ContinuationState extends C4.c_2 {
    public final D1.y_2 owner;
    public Object result;
    public int state;

    public ContinuationState(D1.y_2 owner, A4.d_2 continuation2) {
        super(continuation2);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit marks the call as resumed.
        this.state |= Integer.MIN_VALUE;
        return this.owner.c(null, (ContinuationState)this);
    }
}
