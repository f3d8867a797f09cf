package app.offer;

import com.galletia.ridesentinel.service.OfferAccessibilityService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame of OfferAccessibilityService.searchOffer while it is suspended.
 */
public final class OfferSearchContinuation extends ContinuationImpl {
    public final OfferAccessibilityService service;
    public Object result;
    public int label;

    public OfferSearchContinuation(OfferAccessibilityService offerAccessibilityService, ContinuationImpl continuation) {
        super(continuation);
        this.service = offerAccessibilityService;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so searchOffer reuses this frame.
        this.label |= Integer.MIN_VALUE;
        OfferAutomation automation = OfferAccessibilityService.automation;
        return this.service.searchOffer(null, this);
    }
}
