/*
 * Builds a map from feature to Degraded entry inside a coroutine. It takes the latest readiness
 * windows from ReadinessLog, computes their coverage since the logged start time, and keys each
 * result by its feature field. create stores the scope in a new instance, and invoke runs that
 * copy at once, so the map is the coroutine's return value.
 */
package app.ui;

import app.ride.ReadinessLog;
import app.decline.Degraded;
import app.decline.DrivingPolicy;
import java.util.LinkedHashMap;

public final class ItemMapCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ItemMapCoroutine(final int value, final kotlin.coroutines.Continuation continuation2) {
        // The int argument is passed to SuspendLambda as the arity; create always uses 2.
        super(value, continuation2);
    }

    public Object scope;

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation2) {
        final ItemMapCoroutine coroutine = new ItemMapCoroutine(2, continuation2);
        coroutine.scope = o;
        return coroutine;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((ItemMapCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope,
            (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    // Any failure while building the map yields null.
    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Object result;
        try {
            kotlinx.coroutines.CoroutineScope logScope = ReadinessLog.scope;
            Iterable<Degraded> l = DrivingPolicy.computeWindowCoverage(ReadinessLog.state.startedMillis,
                DrivingPolicy.latestWindows(ReadinessLog.allWindows()));
            // The map's initial size is what mapCapacity gives for the entry count, or for 10 when
            // the result is not a Collection, and never less than 16.
            int i = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(l, 10));
            if (i < 16) {
                i = 16;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap(i);
            result = linkedHashMap;
            for (Degraded degraded : l) {
                // When two entries share a feature, the later Degraded is kept, but it holds the
                // first one's place in iteration order.
                linkedHashMap.put(degraded.feature, degraded);
            }
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        return result instanceof kotlin.Result.Failure ? null : result;
    }

}
