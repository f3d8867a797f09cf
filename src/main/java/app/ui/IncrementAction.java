package app.ui;

import app.decline.Schedule;
import java.util.List;

public final class IncrementAction implements J4.a_2 {
    public IncrementAction(final P.f0_2 counterState, final int value) {
        this.kind = value;
        super();
        this.counter = counterState;
    }

    public final int kind;
    public final P.f0_2 counter;

    @Override
    public final Object invoke() {
        w4.s_2 a = w4.s_2.a;
        P.f0_2 st = this.counter;
        // Kinds 0–3 and 6 add one. Kinds 4 and 5 set the value to 3. Any other kind hands the
        // incremented value to ResponseCloser instead of setting it. Adding one to
        // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        switch (kind) {
            case 0: {
                st.i(st.h() + 1);
                return a;
            }
            case 1: {
                Schedule integer = OfferScreens.defaultSlot;
                st.i(st.h() + 1);
                return a;
            }
            case 2: {
                final Schedule integer = OfferScreens.defaultSlot;
                st.i(st.h() + 1);
                return a;
            }
            case 3: {
                st.i(st.h() + 1);
                return a;
            }
            case 4: {
                st.i(3);
                return a;
            }
            case 5: {
                st.i(3);
                return a;
            }
            case 6: {
                List<Integer> l = ComposeScreens.promptLabelIds;
                st.i(st.h() + 1);
                return a;
            }
            default: {
                ResponseCloser.closeWith(st, st.h() + 1);
                return a;
            }
        }
    }
}
