package app.actions;

import java.time.ZoneId;

import androidx.compose.runtime.MutableState;
import app.earnings.CollectedEarnings;
import app.earnings.EarningsData;
import app.earnings.util.TripCalculationsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Computes a trip summary once per start. It never suspends, so invokeSuspend returns the result
 * directly.
 */
public final class ZoneClockCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ZoneId zone;
    public final MutableState startState;
    public final MutableState clockState;

    public ZoneClockCoroutine(ZoneId zoneId, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.zone = zoneId;
        this.startState = mutableState;
        this.clockState = mutableState2;
    }

    /**
     * Each start gets a fresh instance that shares the zone and both states.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ZoneClockCoroutine(this.zone, this.startState, this.clockState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        return ((ZoneClockCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows if resumed with a failure, before any work is done.
        ResultKt.throwOnFailure(value);
        // The states must hold EarningsData and CollectedEarnings. The current wall-clock time in
        // milliseconds is read on every run.
        return TripCalculationsKt.summarizeTrips((EarningsData) this.startState.getValue(), (CollectedEarnings) this.clockState.getValue(), this.zone, System.currentTimeMillis());
    }
}
