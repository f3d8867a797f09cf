package app.ui;

public final class ValueSetter
implements W4.h_2 {
    public final int kind;
    public final P.m0_2 state;

    public ValueSetter(P.m0_2 mutableState2, int kind) {
        this.kind = kind;
        this.state = mutableState2;
    }

    /**
     * The continuation is unused, and the call never suspends.
     */
    @Override
    public final Object c(Object object, A4.d_2 continuation2) {
        switch (this.kind) {
            case 0: {
                // Kind 0 converts any Number to Long before storing, so an Integer 5 is stored as
                // 5L. Every other kind stores the value unchanged.
                this.state.setValue((Long)((Number)object).longValue());
                return w4.s_2.a;
            }
            case 1: {
                this.state.setValue(object);
                return w4.s_2.a;
            }
            case 2: {
                this.state.setValue(object);
                return w4.s_2.a;
            }
            case 3: {
                this.state.setValue(object);
                return w4.s_2.a;
            }
            default: {
                this.state.setValue(object);
                return w4.s_2.a;
            }
        }
    }
}
