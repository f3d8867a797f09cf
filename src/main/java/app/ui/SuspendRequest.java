/*
 * Coroutine body that builds a feedback report from a StatusResolver's statuses and degraded flag
 * plus a query string. It returns the report, or null if building it throws.
 */
package app.ui;

import app.offer.OfferAutomation;

public final class SuspendRequest extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final StatusResolver source;
    public final String query;

    public SuspendRequest(StatusResolver source, String query, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.query = query;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object o, kotlin.coroutines.Continuation continuation) {
        SuspendRequest request = new SuspendRequest(source, query, continuation);
        // The scope argument is kept in the new instance's mutable scope field, not in this one.
        request.scope = o;
        return request;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Returns invokeSuspend's value directly, so the caller receives the report or null.
        return ((SuspendRequest) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;

        StatusResolver source = this.source;
        String query = this.query;
        Object value;
        try {
            // Any Throwable, Errors included, is caught and wrapped with createFailure instead of
            // reaching the caller.
            value = OfferAutomation.buildFeedbackReport(source.statuses, source.degraded, query);
        } catch (Throwable t) {
            value = kotlin.ResultKt.createFailure(t);
        }

        // A failed result yields null.
        value = value instanceof kotlin.Result.Failure ? null : value;
        return value;
    }
}
