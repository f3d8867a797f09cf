package app.actions;

/**
 * Two-argument suspend lambda that writes the current wall-clock time into clock each time it
 * runs.
 */
public final class TimestampCoroutine extends C4.j_2 implements J4.e_2 {
    public final P.g0_2 clock;

    public TimestampCoroutine(P.g0_2 longState, A4.d_2 completion) {
        super(2, completion);
        this.clock = longState;
    }

    @Override
    public final A4.d_2 create(Object obj, A4.d_2 completion) {
        return new TimestampCoroutine(this.clock, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // Each call builds a fresh instance through create before running it.
        return ((TimestampCoroutine) create((T4.E_2) obj, (A4.d_2) completion)).invokeSuspend(w4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        long now;
        B4.a_2 suspended = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(obj);
        // Wall-clock time, so the value can jump if the device clock is changed.
        now = System.currentTimeMillis();
        this.clock.i(now);
        return w4.s_2.a;
    }
}
