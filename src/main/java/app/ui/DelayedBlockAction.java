/*
 * Renders AppComposablesKt.DateTimeText for the stored millisecond value each time it is invoked
 * with a composer, passing along the result of P.d_2.d0(1).
 */
package app.ui;

import app.sentinel.ui.AppComposablesKt;

public final class DelayedBlockAction implements J4.e_2 {
    public DelayedBlockAction(final int value, final long dateTimeText) {
        super();
        this.delayMillis = dateTimeText;
    }

    public final long delayMillis;

    @Override
    public final Object invoke(final Object composer, final Object a) {
        final P.p_2 composer2 = (P.p_2) composer;
        ((Number) a).intValue();
        AppComposablesKt.DateTimeText(this.delayMillis, composer2, P.d_2.d0(1));
        return w4.s_2.a;
    }
}
