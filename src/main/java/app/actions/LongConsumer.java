package app.actions;

/**
 * All kinds behave the same: the Long is unboxed and passed to recorder.
 */
public final class LongConsumer implements J4.c_2 {

    public final int kind;
    public final P.g0_2 recorder;

    public LongConsumer(P.g0_2 recorder, int kind) {
        this.kind = kind;
        this.recorder = recorder;
    }

    @Override
    public Object invoke(Object value) {
        Long boxed = (Long) value;
        switch (this.kind) {
            case 0: {
                // A null value throws NullPointerException on unboxing, and a non-Long throws
                // ClassCastException.
                long millis = boxed;
                this.recorder.i(millis);
                return w4.s_2.a;
            }
            case 1: {
                long millis = boxed;
                this.recorder.i(millis);
                return w4.s_2.a;
            }
            default: {
                long millis = boxed;
                this.recorder.i(millis);
                return w4.s_2.a;
            }
        }
    }
}
