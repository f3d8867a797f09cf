/*
 * Reports the latitude and longitude of the LiveLocationFix held in boundsState to
 * Buttons.reportLocation. It is a coroutine body that finishes in one invokeSuspend call. invoke
 * creates a fresh instance over the same state and runs it with Unit.
 */
package app.ui;

import app.offer.LiveLocationFix;
import app.widgets.Buttons;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class BoundsUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState boundsState;

    public BoundsUpdateCoroutine(MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.boundsState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new BoundsUpdateCoroutine(this.boundsState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BoundsUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume that carries a failure is rethrown here, and nothing is reported.
        ResultKt.throwOnFailure(obj);
        State mutableState = this.boundsState;
        LiveLocationFix liveLocationFix = (LiveLocationFix) mutableState.getValue();
        // With no fix the latitude is null; otherwise it is boxed. A fix at 52.5, 13.4 is reported
        // as (52.5, 13.4), and an empty state as (null, null).
        Double valueOf = liveLocationFix != null ? new Double(liveLocationFix.lat) : null;
        // The state is read again for the longitude, so each coordinate comes from its own null
        // check.
        LiveLocationFix liveLocationFix2 = (LiveLocationFix) mutableState.getValue();
        Buttons.reportLocation(valueOf, liveLocationFix2 != null ? new Double(liveLocationFix2.lng) : null);
        return Unit.INSTANCE;
    }
}
