/*
 * Zero-argument action over four Compose state holders. Depending on the mode fixed at
 * construction, it either forwards all four states to AdviceScreensKt.moveValue or clears them to
 * empty values, and it returns Unit.INSTANCE in both cases.
 */
package app.actions;

import advisor.AdviceScreensKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class ClearFormAction implements Function0 {

    public final MutableState textState;
    public final MutableState nullableState;
    public final MutableState listState;
    public final MutableState optionState;

    public final int mode;

    /**
     * Arguments are stored in order as textState, nullableState, listState and optionState, and
     * moveValue receives them in that same order, so swapping constructor arguments changes which
     * state it sees in each position.
     */
    public ClearFormAction(MutableState first, MutableState second,
                           MutableState third, MutableState fourth, final int mode) {
        this.mode = mode;
        this.textState = first;
        this.nullableState = second;
        this.listState = third;
        this.optionState = fourth;
    }

    @Override
    public Object invoke() {
        // Mode 0 hands the four states to moveValue in constructor order. Any other mode sets them
        // to "", null, EmptySet and null.
        return switch (this.mode) {
            case 0:

                AdviceScreensKt.moveValue(textState, nullableState, listState, optionState);
                yield  Unit.INSTANCE;


            default:

                textState.setValue("");
                nullableState.setValue(null);
                listState.setValue(SetsKt.emptySet());
                optionState.setValue(null);


                yield  Unit.INSTANCE;

        };
    }
}
