/*
 * Moves a double state down by one for mode 0, or up by one for any other mode, and writes the
 * result back to the same state. The current value is rounded to a whole number before the step.
 */
package app.ui;

import androidx.compose.runtime.MutableDoubleState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class CounterStepAction implements Function0 {
    public CounterStepAction(final MutableDoubleState doubleState, final int value) {
        super();
        this.mode = value;
        this.stepValue = doubleState;
    }

    public final int mode;
    public final MutableDoubleState stepValue;

    // A non-finite value counts as 1 before the step; the result stays within 1..500.
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0 -> {
                final MutableDoubleState doubleState = this.stepValue;
                double a = doubleState.getDoubleValue();
                // Math.rint rounds half to even, so 3.6 becomes 4.0 then 3.0, and 2.5 becomes 2.0
                // then 1.0. A value of 1.0 drops to 0.0, which coerceIn raises back to 1.0.
                doubleState.setDoubleValue(RangesKt.coerceIn((!Double.isInfinite(a) && !Double.isNaN(a) ? Math.rint(a) : 1.0) + -1.0, 1.0, 500.0));
                return Unit.INSTANCE;
            }
            default -> {
                final MutableDoubleState doubleState = this.stepValue;
                double a = doubleState.getDoubleValue();
                // At 500.0 the step gives 501.0, which is clamped back to 500.0.
                doubleState.setDoubleValue(RangesKt.coerceIn((!Double.isInfinite(a) && !Double.isNaN(a) ? Math.rint(a) : 1.0) + 1.0, 1.0, 500.0));
                return Unit.INSTANCE;
            }
        }
    }

}
