package app.ui;

public final class StringForwarder
implements J4.c_2 {
    public final int kind;
    public final A0.o0_2 target;

    public StringForwarder(A0.o0_2 target, int n) {
        this.kind = n;
        this.target = target;
    }

    /**
     * Every kind, including 1, passes the value cast to String to target.a; a non-String throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                this.target.a((String)object);
                return w4.s_2.a;
            }
            case 1: 
        }
        this.target.a((String)object);
        return w4.s_2.a;
    }
}
