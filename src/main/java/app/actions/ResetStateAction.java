package app.actions;

/**
 * Writes one fixed value per mode. Callers rely only on the number, so renumbering changes what
 * each call site sets.
 */
public final class ResetStateAction implements J4.a_2 {

    public final P.a0_2 state;

    public final int mode;

    public ResetStateAction(P.a0_2 state, final int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Modes 7, 9, 11, 14, 16, 17, 23, 25 and 28 write true. Modes 1, 2 and 27 write null, mode
        // 8 writes "__day__" and mode 10 toggles. Every other mode writes false, including modes
        // above 28 and negative ones.
        return switch (mode) {
            case 0:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 1:
                state.setValue(null);
                yield w4.s_2.a;

            case 2:
                state.setValue(null);
                yield w4.s_2.a;

            case 3:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 4:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 5:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 6:

                state.setValue(Boolean.valueOf(false));
                yield  w4.s_2.a;


            case 7:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 8:
                state.setValue("__day__");
                yield w4.s_2.a;

            case 9:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 10:
                // state must already hold a non-null Boolean, otherwise the cast or the unboxing
                // throws.
                state.setValue(Boolean.valueOf(!((Boolean)state.getValue()).booleanValue()));
                yield w4.s_2.a;

            case 11:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 12:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 13:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 14:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 15:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 16:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 17:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 18:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 19:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 20:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;
            case 21:
                 state.setValue(Boolean.valueOf(false));

                 yield w4.s_2.a;
            case 22:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 23:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 24:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 25:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            case 26:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;

            case 27:
                state.setValue(null);

                yield w4.s_2.a;

            case 28:
                state.setValue(Boolean.valueOf(true));
                yield w4.s_2.a;

            default:
                state.setValue(Boolean.valueOf(false));
                yield w4.s_2.a;
        };

    }

}
