/*
 * Forwards the stored timeout and action, together with the composer it is invoked with, to
 * io.sentry.config.a_2.g.
 */
package app.ui;

public final class SentryConfigCall implements J4.e_2 {
    public final long timeoutMillis;
    public final J4.a_2 action;
    public final int flags;

    public SentryConfigCall(long timeoutMillis, J4.a_2 action, int flags) {
        this.timeoutMillis = timeoutMillis;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        P.p_2 composer = (P.p_2) composable;
        ((Integer) index).intValue();
        // flags | 1 sets the low bit, so 2 becomes 3. The line above throws if index is null or
        // not an Integer.
        int next = P.d_2.d0(this.flags | 1);
        io.sentry.config.a_2.g(this.timeoutMillis, this.action, composer, next);
        return w4.s_2.a;
    }
}
