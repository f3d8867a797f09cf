package app.offer;

import app.ride.LicenseSnapshot;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda that maps a LicenseSnapshot to its loaded value; it never suspends.
 */
public final class ValueSelectJob extends SuspendLambda implements Function2 {
    public Object input;

    public ValueSelectJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2; each call works on a new instance holding its own input.
        ValueSelectJob valueSelectJob = new ValueSelectJob(2, continuation);
        valueSelectJob.input = obj;
        return valueSelectJob;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ValueSelectJob) create((LicenseSnapshot) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // input must be a LicenseSnapshot; the cast in invoke throws for anything else.
        return ((LicenseSnapshot) this.input).loaded;
    }
}
