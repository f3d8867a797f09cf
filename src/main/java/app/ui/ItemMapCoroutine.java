package app.ui;

import app.ride.ReadinessLog;
import app.decline.Degraded;
import app.decline.DrivingPolicy;
import java.util.LinkedHashMap;

public final class ItemMapCoroutine extends C4.j_2 implements J4.e_2 {
    public ItemMapCoroutine(final int value, final A4.d_2 continuation2) {
        super(value, continuation2);
    }

    public Object scope;

    @Override
    public final A4.d_2 create(final Object o, final A4.d_2 continuation2) {
        final ItemMapCoroutine coroutine = new ItemMapCoroutine(2, continuation2);
        coroutine.scope = o;
        return coroutine;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((ItemMapCoroutine) this.create((T4.E_2) coroutineScope,
            (A4.d_2) continuation)).invokeSuspend(w4.s_2.a);
    }

    // Any failure while building the map yields null.
    @Override
    public final Object invokeSuspend(final Object o) {
        final B4.a_2 coroutine_SUSPENDED = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(o);
        // create stores the scope here before invokeSuspend runs.
        final T4.E_2 coroutineScope = (T4.E_2) this.scope;
        Object result;
        try {
            Y4.e_2 logScope = ReadinessLog.scope;
            Iterable<Degraded> l = DrivingPolicy.computeWindowCoverage(ReadinessLog.state.startedMillis,
                DrivingPolicy.latestWindows(ReadinessLog.allWindows()));
            // The initial capacity comes from the element count but is never below 16.
            int i = app.earnings.util.C_2.d(x4.r_2.o(l, 10));
            if (i < 16) {
                i = 16;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap(i);
            result = linkedHashMap;
            // Entries sharing a feature overwrite earlier ones. The key keeps its first insertion
            // position while the last value wins.
            for (Degraded degraded : l) {
                linkedHashMap.put(degraded.feature, degraded);
            }
        } catch (Throwable th) {
            // Any throwable is captured, including one from computing the windows.
            result = w4.n_2.b(th);
        }
        return result instanceof w4.l_2 ? null : result;
    }

}
