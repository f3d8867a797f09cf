/*
 * Suspend block for a DataStore preferences edit that sets the MarketRanges.enabled key to true.
 * invoke builds a fresh instance bound to the given MutablePreferences and runs it straight
 * through.
 */
package app.ride;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.datastore.preferences.core.Preferences.Key;
import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;

public final class OfferFlowLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public OfferFlowLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create always uses arity 2 and stores the preferences as value, so each edit works on
        // its own instance rather than on shared state.
        OfferFlowLambda offerFlowLambda = new OfferFlowLambda(2, continuation);
        offerFlowLambda.value = obj;
        return offerFlowLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OfferFlowLambda offerFlowLambda = (OfferFlowLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so its return value is ignored and Unit goes straight back
        // to the caller.
        offerFlowLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows a failed result before the preferences are touched.
        ResultKt.throwOnFailure(obj);
        MutablePreferences prefs = (MutablePreferences) this.value;
        Key firstKey = MarketRanges.firstKey;
        prefs.set(MarketRanges.enabled, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
