package app.ui;

import app.offer.OfferAutomation;

/**
 * Coroutine body that builds a feedback report from the resolver's statuses and degraded flag for
 * the captured query.
 */
public final class SuspendRequest extends C4.j_2 implements J4.e_2 {
    public Object scope;
    public final StatusResolver source;
    public final String query;

    public SuspendRequest(StatusResolver source, String query, A4.d_2 continuation) {
        this.source = source;
        this.query = query;
        super(2, continuation);
    }

    @Override
    public final A4.d_2 create(Object o, A4.d_2 continuation) {
        // Each launch gets a fresh instance carrying the same source and query, with the launch
        // scope stored alongside.
        SuspendRequest request = new SuspendRequest(source, query, continuation);
        request.scope = o;
        return request;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuspendRequest) create((T4.E_2) scope, (A4.d_2) continuation)).invokeSuspend(w4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        B4.a_2 coroutineSingletons = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(result);
        T4.E_2 scope = (T4.E_2) this.scope;

        StatusResolver source = this.source;
        String query = this.query;
        Object value;
        try {
            // Any Throwable is caught and wrapped as a failure value, so callers never see the
            // exception.
            value = OfferAutomation.buildFeedbackReport(source.statuses, source.degraded, query);
        } catch (Throwable t) {
            value = w4.n_2.b(t);
        }

        // A failed result yields null.
        value = value instanceof w4.l_2 ? null : value;
        return value;
    }
}
