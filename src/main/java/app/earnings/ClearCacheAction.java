/*
 * Saves one captured EarningsData to the captured store's file and then publishes it on that
 * store's state flow, packaged as a two-argument suspend lambda. create makes a fresh instance
 * holding the same store and data for a new completion. invoke builds one and runs its body
 * directly, returning Unit whatever the body returns.
 */
package app.earnings;

import app.continuation.SuspendLambda;
import app.core.ResultKt;
import app.core.Unit;
import app.coroutines.Continuation2;
import app.flow.FlowValue;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.scope.CoroutineScope;

public final class ClearCacheAction extends SuspendLambda implements Function2 {

    public final ShiftStore owner;
    public final EarningsData value;

    public ClearCacheAction(Continuation2 p2, EarningsData earningsdata, ShiftStore earningsstore) {
        super(2, p2);
        this.owner = earningsstore;
        this.value = earningsdata;
    }

    @Override // app.continuation.SuspendLambda
    public final Continuation2 create(Object p1, Continuation2 completion) {
        EarningsData t = value;
        ShiftStore earningsstore = owner;
        return new ClearCacheAction(completion, t, earningsstore);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        ClearCacheAction action = (ClearCacheAction) create((CoroutineScope) p1, (Continuation2) p2);
        Unit ret = Unit.INSTANCE;
        action.invokeSuspend(ret);
        return ret;
    }

    @Override // app.continuation.SuspendLambda
    public final Object invokeSuspend(Object p1) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p1);
        ShiftStore store = owner;
        EarningsData val2 = value;
        // The file write runs before the flow update, so if writeAtomically throws, the flow keeps
        // its previous value.
        ShiftStore.writeAtomically(store, val2);
        FlowValue flow = store.stateFlow;
        // getClass() here only forces a NullPointerException if stateFlow is null.
        flow.getClass();
        flow.updateState(null, val2);
        return Unit.INSTANCE;
    }
}
