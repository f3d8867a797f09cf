/*
 * Changes one shared int state according to kind. Kinds 0 to 3 and kind 6 add one, and kinds 4 and
 * 5 set the state to 3. Every other kind hands the incremented value to ResponseCloser.closeWith
 * instead of writing it here.
 */
package app.ui;

import app.decline.Schedule;
import java.util.List;
import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IncrementAction implements Function0 {
    public IncrementAction(final MutableIntState counterState, final int value) {
        this.kind = value;
        this.counter = counterState;
    }

    public final int kind;
    public final MutableIntState counter;

    @Override
    public final Object invoke() {
        kotlin.Unit a = Unit.INSTANCE;
        MutableIntState st = this.counter;
        switch (kind) {
            case 0: {
                st.setIntValue(st.getIntValue() + 1);
                return a;
            }
            case 1: {
                // Reading OfferScreens.defaultSlot forces that class to be initialized before the
                // increment; kind 6 does the same with ComposeScreens.
                Schedule integer = OfferScreens.defaultSlot;
                st.setIntValue(st.getIntValue() + 1);
                return a;
            }
            case 2: {
                final Schedule integer = OfferScreens.defaultSlot;
                st.setIntValue(st.getIntValue() + 1);
                return a;
            }
            case 3: {
                st.setIntValue(st.getIntValue() + 1);
                return a;
            }
            case 4: {
                st.setIntValue(3);
                return a;
            }
            case 5: {
                st.setIntValue(3);
                return a;
            }
            case 6: {
                List<Integer> l = ComposeScreens.promptLabelIds;
                st.setIntValue(st.getIntValue() + 1);
                return a;
            }
            default: {
                // With the counter at 7, the default kind calls closeWith(counter, 8) and does not
                // set the state itself. At Integer.MAX_VALUE, the addition wraps to
                // Integer.MIN_VALUE.
                ResponseCloser.closeWith(st, st.getIntValue() + 1);
                return a;
            }
        }
    }
}
