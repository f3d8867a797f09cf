/*
 * Coroutine body that asks the API client to create a session from the captured vouch code and
 * returns that call's result as the coroutine's value. create makes a fresh copy for each start,
 * and invoke runs it at once. The body makes the createSession call directly and has no suspension
 * point of its own.
 */
package app.account;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VouchCodeFetcher extends SuspendLambda implements Function2<CoroutineScope, Continuation<Object>, Object> {
    public final AccountApiClient repository;
    public final String vouchCode;

    public VouchCodeFetcher(AccountApiClient accountApiClient, String str, Continuation continuation) {
        super(2, continuation);
        this.repository = accountApiClient;
        this.vouchCode = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new VouchCodeFetcher(this.repository, this.vouchCode, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<Object> continuation) {
        return ((VouchCodeFetcher) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure passed in as the resume value. On a normal start the value is Unit.
        ResultKt.throwOnFailure(obj);
        // The second argument is fixed at false for every call, and whatever createSession returns
        // is handed back unchanged.
        return this.repository.createSession(this.vouchCode, false);
    }
}
