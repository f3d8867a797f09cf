package app.earnings;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Writes value to the store's file, then publishes it on stateFlow.
 */
public final class ClearCacheAction extends SuspendLambda implements Function2 {

    public final ShiftStore owner;
    public final EarningsData value;

    public ClearCacheAction(Continuation p2, EarningsData earningsdata, ShiftStore earningsstore) {
        super(2, p2);
        this.owner = earningsstore;
        this.value = earningsdata;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object p1, Continuation completion) {
        EarningsData t = value;
        ShiftStore earningsstore = owner;
        return new ClearCacheAction(completion, t, earningsstore);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        ClearCacheAction action = (ClearCacheAction) create((CoroutineScope) p1, (Continuation) p2);
        Unit ret = Unit.INSTANCE;
        // The result of invokeSuspend is dropped; the caller always gets Unit.
        action.invokeSuspend(ret);
        return ret;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object p1) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p1);
        ShiftStore store = owner;
        EarningsData val2 = value;
        // The file write comes first, so if it throws, stateFlow keeps its old value.
        ShiftStore.writeAtomically(store, val2);
        MutableStateFlow flow = store.stateFlow;
        // getClass() throws NullPointerException when stateFlow is null, before any update is
        // made.
        flow.getClass();
        flow.setValue(val2);
        return Unit.INSTANCE;
    }
}
