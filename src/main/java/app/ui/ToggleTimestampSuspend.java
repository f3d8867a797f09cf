/*
 * A coroutine body that toggles shared Compose state in two steps. While flag is false, a run only
 * sets flag to true. On every run where flag is already true, it writes the current time in
 * milliseconds into timestamp. It has no suspension point, so invoke runs it to completion on a
 * fresh instance from create. Example: first run sets flag to true and leaves timestamp alone; the
 * next run sets timestamp to System.currentTimeMillis().
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ToggleTimestampSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState flag;
    public final MutableState timestamp;

    public ToggleTimestampSuspend(MutableState flag, MutableState timestamp, Continuation completion) {
        super(2, completion);
        this.flag = flag;
        this.timestamp = timestamp;
    }

    /**
     * Both states are carried over by reference, so the copy reads and writes the same state
     * objects, and the value argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToggleTimestampSuspend(flag, timestamp, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ToggleTimestampSuspend instance = (ToggleTimestampSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutableState flagState = this.flag;
        // Unboxing throws NullPointerException if flag holds null, and ClassCastException if it
        // holds a value that is not a Boolean.
        if ((Boolean) flagState.getValue()) {
            long currentTimeMillis = System.currentTimeMillis();
            Long elapsed = new Long(currentTimeMillis);
            // Each later run overwrites timestamp again, because flag is never set back to false
            // in this body.
            timestamp.setValue(elapsed);
        } else {
            flagState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
