package app.ui;

public final class CounterStepAction implements J4.a_2 {
    public CounterStepAction(final P.d0_2 doubleState, final int value) {
        this.mode = value;
        super();
        this.stepValue = doubleState;
    }

    public final int mode;
    public final P.d0_2 stepValue;

    // A non-finite value counts as 1 before the step; the result stays within 1..500.
    @Override
    public final Object invoke() {
        // Mode 0 steps down by one and any other mode steps up by one. A step down never goes
        // below 1 and a step up never goes above 500.
        switch (mode) {
            case 0 -> {
                final P.d0_2 doubleState = this.stepValue;
                double a = doubleState.h();
                doubleState.i(L4.a_2.s((!Double.isInfinite(a) && !Double.isNaN(a) ? L4.a_2.X(a) : 1.0) + -1.0, 1.0, 500.0));
                return w4.s_2.a;
            }
            default -> {
                final P.d0_2 doubleState = this.stepValue;
                double a = doubleState.h();
                doubleState.i(L4.a_2.s((!Double.isInfinite(a) && !Double.isNaN(a) ? L4.a_2.X(a) : 1.0) + 1.0, 1.0, 500.0));
                return w4.s_2.a;
            }
        }
    }

}
