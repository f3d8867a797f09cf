/*
 * Draws a switch row by passing the stored enabled and checked flags, the label and the two
 * callbacks to AdviceScreensKt.PageSwitchRow with the composer it is invoked with.
 */
package app.ui;

import advisor.AdviceScreensKt;

public final class ToggleHandler implements J4.e_2 {
    public final boolean enabled;
    public final boolean checked;
    public final String label;
    public final J4.c_2 onChecked;
    public final J4.c_2 onDismiss;

    public ToggleHandler(boolean enabled, boolean checked, String label, J4.c_2 onChecked, J4.c_2 onDismiss, int unused) {
        this.enabled = enabled;
        this.checked = checked;
        this.label = label;
        this.onChecked = onChecked;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        P.p_2 composer = (P.p_2) object;
        ((Integer) object2).getClass();
        // The cast above throws if the second argument is not an Integer. Its value is not used;
        // P.d_2.d0(1) is passed instead.
        int next = P.d_2.d0(1);
        J4.c_2 onChecked = this.onChecked;
        J4.c_2 onDismiss = this.onDismiss;
        AdviceScreensKt.PageSwitchRow(this.enabled, this.checked, this.label, onChecked, onDismiss, composer, next);
        return w4.s_2.a;
    }
}
