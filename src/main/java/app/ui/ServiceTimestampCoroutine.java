package app.ui;

import app.offer.OfferAutomation;
import com.galletia.ridesentinel.service.OfferAccessibilityService;

public final class ServiceTimestampCoroutine extends C4.j_2 implements J4.e_2 {
    public ServiceTimestampCoroutine(final int value, final A4.d_2 continuation2) {
        // Copies made by create are always built with 2, whatever value this instance received.
        super(value, continuation2);
    }

    @Override
    public final A4.d_2 create(final Object o, final A4.d_2 continuation2) {
        return new ServiceTimestampCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((ServiceTimestampCoroutine) this.create((T4.E_2) coroutineScope,
            (A4.d_2) continuation)).invokeSuspend(w4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        B4.a_2 coroutine_SUSPENDED = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(o);
        final OfferAutomation offerAutomation = OfferAccessibilityService.offerAutomation;
        // The static is read once into a local, so the null check and the call see the same
        // instance even if the field changes in between. When no service instance exists, no time
        // is recorded.
        final OfferAccessibilityService offerAccessibilityService = OfferAccessibilityService.serviceInstance;
        if (offerAccessibilityService != null) {
            offerAccessibilityService.setLastEventTime(System.currentTimeMillis());
        }
        return w4.s_2.a;
    }
}
