package app.actions;

import advisor.AdviceScreensKt;

public final class ClearFormAction implements J4.a_2 {

    public final P.a0_2 textState;
    public final P.a0_2 nullableState;
    public final P.a0_2 listState;
    public final P.a0_2 optionState;

    public final int mode;

    public ClearFormAction(P.a0_2 first, P.a0_2 second,
                           P.a0_2 third, P.a0_2 fourth, final int mode) {
        this.mode = mode;
        this.textState = first;
        this.nullableState = second;
        this.listState = third;
        this.optionState = fourth;
    }

    @Override
    public Object invoke() {
        // Mode 0 hands the four states to moveValue in constructor order. Any other mode sets them
        // to "", null, x4.z_2.a and null.
        return switch (this.mode) {
            case 0:

                AdviceScreensKt.moveValue(textState, nullableState, listState, optionState);
                yield  w4.s_2.a;


            default:

                textState.setValue("");
                nullableState.setValue(null);
                listState.setValue(x4.z_2.a);
                optionState.setValue(null);


                yield  w4.s_2.a;

        };
    }
}
