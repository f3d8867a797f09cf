/*
 * Adapts one of three label renderers to a two-argument function taking a p_2 composer and an
 * Integer. Mode 0 calls CloseSuppressor.renderTimestamp, mode 1 calls
 * components.Buttons.showTimedLabel, and any other mode calls Buttons.showLabel. Each renderer
 * gets the same stored values.
 */
package app.ui;

import b0.q_2;
import components.Buttons;
import P.d_2;
import P.p_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiModeComposable implements Function2 {
    public final q_2 settings;
    public final String label;
    public final int mode;
    public final int flags;
    public final int index;
    public final long timestamp;

    public MultiModeComposable(String str, long j, q_2 modifier, int i, int i2, int i3) {
        this.mode = i3;
        this.label = str;
        this.timestamp = j;
        this.settings = modifier;
        this.flags = i;
        this.index = i2;
    }

    /**
     * This constructor always sets mode 0 and takes the modifier before the timestamp, unlike the
     * first constructor.
     */
    public MultiModeComposable(String str, q_2 modifier, long j, int i, int i2) {
        this.mode = 0;
        this.label = str;
        this.settings = modifier;
        this.timestamp = j;
        this.flags = i;
        this.index = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.mode) {
            case 0:
                // The argument order is encoded flags, index, timestamp, composer, modifier,
                // label. flags has its lowest bit set first, so 4 becomes 5.
                CloseSuppressor.renderTimestamp(d_2.d0(this.flags | 1), this.index, this.timestamp, composer, this.settings, this.label);
                return Unit.INSTANCE;
            case 1:
                Buttons.showTimedLabel(d_2.d0(this.flags | 1), this.index, this.timestamp, composer, this.settings, this.label);
                return Unit.INSTANCE;
            default:
                Buttons.showLabel(d_2.d0(this.flags | 1), this.index, this.timestamp, composer, this.settings, this.label);
                return Unit.INSTANCE;
        }
    }
}
