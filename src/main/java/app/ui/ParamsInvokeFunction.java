/*
 * Re-invokes AdviceScreensKt.ValueRangeRow with the latitude, longitude, Market filter and enabled
 * flag captured at construction. The caller's changed value is unboxed and then discarded.
 * Instead, the row receives flags with bit 0 set, passed through P.d_2.d0.
 */
package app.ui;

import advisor.AdviceScreensKt;
import app.market.Market;
import functions.Function2;
import kotlin.Unit;

public final class ParamsInvokeFunction implements Function2 {
    public final double latitude;
    public final double longitude;
    public final Market filter;
    public final boolean enabled;
    public final int flags;

    public ParamsInvokeFunction(double latitude, double longitude, Market filter, boolean enabled, int flags) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.filter = filter;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        P.p_2 composer = (P.p_2) composerObj;
        ((Integer) changedObj).intValue();
        // The unboxing just above still throws if changedObj is null or not an Integer, even
        // though its result is dropped.
        int changed = P.d_2.d0(flags | 1);
        AdviceScreensKt.ValueRangeRow(latitude, longitude, filter, enabled, composer, changed);
        return Unit.INSTANCE;
    }
}
