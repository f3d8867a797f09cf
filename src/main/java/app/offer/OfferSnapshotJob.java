package app.offer;

import app.earnings.parse.Offer;
import com.galletia.ridesentinel.service.OfferAccessibilityService;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads the current screen once and builds an OfferResult; the body does not suspend.
 */
public final class OfferSnapshotJob extends SuspendLambda implements Function2 {
    public final OfferAccessibilityService service;

    public OfferSnapshotJob(OfferAccessibilityService offerAccessibilityService, Continuation continuation) {
        super(2, continuation);
        this.service = offerAccessibilityService;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new OfferSnapshotJob(this.service, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((OfferSnapshotJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        OfferAutomation automation = OfferAccessibilityService.automation;
        OfferAccessibilityService offerAccessibilityService = this.service;
        // One node list feeds both parsers, so offer and details come from the same screen state.
        ArrayList nodes = offerAccessibilityService.collectNodes();
        // Only the first element of parseOffer's pair is kept.
        return new OfferResult((Offer) offerAccessibilityService.parseOffer(nodes).first, offerAccessibilityService.extractDetails(nodes));
    }
}
