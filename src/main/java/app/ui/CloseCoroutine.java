/*
 * Suspend lambda that closes the captured Database when run. invoke builds a fresh instance
 * through create for the given continuation and runs its body at once. create copies only the
 * database reference, so every run closes the same Database object.
 */
package app.ui;

import app.ride.Database;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that calls {@link Database#close()} once.
 */
public final class CloseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Database database;

    public CloseCoroutine(Database database, Continuation<Object> completion) {
        super(2, completion);
        this.database = database;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new CloseCoroutine(this.database, (Continuation<Object>) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CloseCoroutine coroutine = (CloseCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation<?>) p2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension points, so it finishes inside this call; its return value is
        // dropped and Unit is returned instead.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result holds a failure it is rethrown here, and close is never reached.
        ResultKt.throwOnFailure(result);
        database.close();
        return Unit.INSTANCE;
    }

}
