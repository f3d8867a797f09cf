/*
 * Holds the suspension state for OfferSender.confirmOffers: the resume value, the label and a long
 * offset kept between suspensions. On resume it re-enters confirmOffers with null, false and
 * itself, so that call can read its saved state back from this object.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public long resumeOffset;
    public Object result;
    public int label;
    public final OfferSender repository;

    public RetryContinuation(OfferSender repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed.
        this.label = Integer.MIN_VALUE | this.label;
        return repository.confirmOffers(null, false, this);
    }
}
