package app.actions;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ClampedValueSupplier implements Function0 {
    public final double value;

    public ClampedValueSupplier(double value) {
        this.value = value;
    }

    /**
     * Narrowed to float, then clamped: 1.7 gives 1.0 and -0.2 gives 0.0.
     */
    @Override
    public final Object invoke() {
        return Float.valueOf(RangesKt.coerceIn((float) this.value, 0.0f, 1.0f));
    }
}
