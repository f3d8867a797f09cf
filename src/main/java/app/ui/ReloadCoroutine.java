/*
 * Calls RequestsViewModel.sync once, as a coroutine body with no suspension point, so one
 * invokeSuspend call completes it. Each start goes through create, which builds a new instance
 * around the same view model. invoke then runs that instance with Unit.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RequestsViewModel viewModel;

    public ReloadCoroutine(RequestsViewModel requestsViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = requestsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ReloadCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast fails before sync can run.
        return ((ReloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown here, so sync only runs after a normal resume.
        ResultKt.throwOnFailure(obj);
        this.viewModel.sync();
        return Unit.INSTANCE;
    }
}
