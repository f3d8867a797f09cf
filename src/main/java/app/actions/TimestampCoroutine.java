package app.actions;

import androidx.compose.runtime.MutableLongState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Two-argument suspend lambda that writes the current wall-clock time into clock each time it
 * runs.
 */
public final class TimestampCoroutine extends C4.j_2 implements Function2 {
    public final MutableLongState clock;

    public TimestampCoroutine(MutableLongState longState, Continuation completion) {
        super(2, completion);
        this.clock = longState;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new TimestampCoroutine(this.clock, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // Each call builds a fresh instance through create before running it.
        return ((TimestampCoroutine) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        long now;
        B4.a_2 suspended = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(obj);
        // Wall-clock time, so the value can jump if the device clock is changed.
        now = System.currentTimeMillis();
        this.clock.i(now);
        return Unit.INSTANCE;
    }
}
