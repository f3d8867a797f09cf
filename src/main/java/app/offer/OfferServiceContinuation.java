package app.offer;

import app.earnings.parse.Offer;
import app.telemetry.Tracer;
import com.galletia.ridesentinel.service.OfferAccessibilityService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of OfferAccessibilityService.processOffer, keeping its offer, timing and flags while
 * the call is suspended.
 */
public final class OfferServiceContinuation extends ContinuationImpl {
    public OfferAccessibilityService serviceRef;
    public final OfferAccessibilityService service;
    public Offer offer;
    public Tracer store;
    public Object pending;
    public Object scratch;
    public boolean retrying;
    public boolean finished;
    public long deadline;
    public Object result;
    public WindowBounds filter;
    public long startedAt;
    public int label;

    public OfferServiceContinuation(OfferAccessibilityService offerAccessibilityService, ContinuationImpl continuation) {
        super(continuation);
        this.service = offerAccessibilityService;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Keeps the value or failure the suspended call resumed with, for processOffer to read.
        this.result = obj;
        // The sign bit of label marks a resume, so processOffer continues from this frame instead
        // of starting over.
        this.label |= Integer.MIN_VALUE;
        return OfferAccessibilityService.processOffer(this.service, null, false, false, null, this);
    }
}
