/*
 * Draws a status card by passing the stored label, enabled flag, timeout and click action to
 * UiUtils.ShowStatusCard with the composer it is invoked with.
 */
package app.ui;

public final class DisplayCall implements J4.e_2 {
    public final String label;
    public final boolean enabled;
    public final long timeoutMillis;
    public final J4.a_2 onClick;
    public final int flags;

    public DisplayCall(String label, boolean enabled, long timeoutMillis, J4.a_2 onClick, int flags) {
        this.label = label;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        P.p_2 composer = (P.p_2) composable;
        ((Integer)index).getClass();
        // OR-ing with 1 sets the low bit of flags before P.d_2.d0 sees it, so 4 becomes 5 and 5
        // stays 5. The cast above throws if index is not an Integer.
        int next = P.d_2.d0(this.flags | 1);
        long timeoutMillis = this.timeoutMillis;
        J4.a_2 onClick = this.onClick;
        UiUtils.ShowStatusCard(this.label, this.enabled, timeoutMillis, onClick, composer, next);
        return w4.s_2.a;
    }
}
