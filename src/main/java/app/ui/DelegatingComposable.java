/*
 * Adapts CloseSuppressor.renderSettingsBlock to a two-argument function taking a p_2 composer and
 * an Integer. It forwards the stored Thresholds and both callbacks.
 */
package app.ui;

import app.ride.Thresholds;
import P.d_2;
import P.p_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DelegatingComposable implements Function2 {
    public final Function1 onAction;
    public final Function0 onDismiss;
    public final Thresholds settings;
    /**
     * Chooses the switch branch in invoke; every value leads to the same renderSettingsBlock call.
     */
    public final int switchIndex;

    public DelegatingComposable(Thresholds thresholds, Function1 callback, Function0 action, int i, int i2) {
        this.switchIndex = i2;
        this.settings = thresholds;
        this.onAction = callback;
        this.onDismiss = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.switchIndex) {
            case 0:
                // The final argument is always d_2.d0(1), whatever Integer invoke receives.
                CloseSuppressor.renderSettingsBlock(this.settings, this.onAction, this.onDismiss, composer, d_2.d0(1));
                return Unit.INSTANCE;
            default:
                CloseSuppressor.renderSettingsBlock(this.settings, this.onAction, this.onDismiss, composer, d_2.d0(1));
                return Unit.INSTANCE;
        }
    }
}
