/*
 * When run as a coroutine, records the current wall-clock time as the accessibility service's last
 * event time, through the service's static instance. create makes a fresh copy for each launch,
 * and invoke runs it at once without suspending.
 */
package app.ui;

import app.offer.OfferAutomation;
import com.galletia.ridesentinel.service.OfferAccessibilityService;

public final class ServiceTimestampCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ServiceTimestampCoroutine(final int value, final kotlin.coroutines.Continuation continuation2) {
        super(value, continuation2);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation2) {
        return new ServiceTimestampCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((ServiceTimestampCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope,
            (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final OfferAutomation offerAutomation = OfferAccessibilityService.offerAutomation;
        final OfferAccessibilityService offerAccessibilityService = OfferAccessibilityService.serviceInstance;
        // When no service instance is set, the coroutine finishes without any write.
        if (offerAccessibilityService != null) {
            // System.currentTimeMillis gives milliseconds since the Unix epoch, so the stored
            // value follows the device clock and can jump if that clock is changed.
            offerAccessibilityService.setLastEventTime(System.currentTimeMillis());
        }
        return kotlin.Unit.INSTANCE;
    }
}
