/*
 * A coroutine body that, when enabled is true, stamps the current wall-clock time onto the static
 * OfferAccessibilityService instance through updateOfferTime; when enabled is false it does
 * nothing. It has no suspension point, so invoke runs the whole body synchronously on a fresh copy
 * made by create and returns Unit.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.offer.OfferAutomation;
import com.galletia.ridesentinel.service.OfferAccessibilityService;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ResetOfferTimeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;

    public ResetOfferTimeCoroutine(boolean enabled, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
    }

    /**
     * Only enabled is carried into the new instance, and the value argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetOfferTimeCoroutine(enabled, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ResetOfferTimeCoroutine instance = (ResetOfferTimeCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This rethrows if the coroutine was resumed with a failure result; invoke itself always
        // passes Unit.
        ResultKt.throwOnFailure(result);
        if (enabled) {
            OfferAutomation automation = OfferAccessibilityService.automation;
            // When the static instance is null, the update is simply skipped, not retried or
            // queued.
            OfferAccessibilityService service = OfferAccessibilityService.instance;
            if (service != null) {
                // currentTimeMillis is wall-clock time, so changing the device clock shifts the
                // value recorded.
                service.updateOfferTime(System.currentTimeMillis());
            }
        }
        return Unit.INSTANCE;
    }
}
