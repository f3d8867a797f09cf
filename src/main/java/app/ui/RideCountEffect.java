/*
 * Coroutine body that reports how many records the session store behind ErrorReporter.config
 * holds, returning 0 when no store is configured. It never suspends and yields the count as a
 * boxed Integer.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.telemetry.ErrorReporter;
import app.telemetry.TelemetryManager;
import app.telemetry.SessionStore;
import kotlin.ResultKt;
import kotlin.Unit;

public final class RideCountEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public RideCountEffect(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // Creates the new instance with arity 2, whatever value the original was built with.
        return new RideCountEffect(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the reset effects, invoke returns the body's result, so the caller receives the
        // Integer count.
        return ((RideCountEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        int i;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean enabled = TelemetryManager.INSTANCE.getReady();
        ErrorReporter errorReporter = ErrorReporter.instance;
        SessionStore sessionStore = ErrorReporter.config;
        // A null config is treated as an empty store, not as an error.
        if (sessionStore != null) {
            i = sessionStore.store.count();
        } else {
            i = 0;
        }
        return new Integer(i);
    }
}
