/*
 * Triggers RequestsViewModel.sync once, as a coroutine body with no suspension point that finishes
 * in a single invokeSuspend call. create returns a new instance sharing the same view model for
 * each start. invoke creates one and runs it with Unit.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RequestsViewModel viewModel;

    public RefreshCoroutine(RequestsViewModel requestsViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = requestsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new RefreshCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope; any other type fails the cast.
        return ((RefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume that carries a failure is rethrown here, and sync is not called.
        ResultKt.throwOnFailure(obj);
        this.viewModel.sync();
        return Unit.INSTANCE;
    }
}
