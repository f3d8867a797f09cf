/*
 * A suspend lambda that stores the current wall-clock time in milliseconds into a MutableLongState
 * and completes without suspending. create builds a fresh copy bound to the same state for each
 * launch, and invoke runs that copy at once.
 */
package app.actions;

import androidx.compose.runtime.MutableLongState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TimestampCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((TimestampCoroutine) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        long now;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here before the clock is touched, so the state
        // keeps its old value.
        ResultKt.throwOnFailure(obj);
        now = System.currentTimeMillis();
        this.clock.setLongValue(now);
        return Unit.INSTANCE;
    }
}
