/*
 * A suspend block that passes its scope argument, cast to b_2, to SettingsRepository.write along
 * with the captured SettingsRepository and AppSettings. It then returns Unit without suspending.
 */
package app.ride;

import H1.b_2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RunSyncCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    /**
     * Despite its name, this field holds the SettingsRepository given as syncer; $request holds
     * the AppSettings.
     */
    public final SettingsRepository request;
    public final AppSettings $request;

    public RunSyncCoroutine(final SettingsRepository syncer, final AppSettings request, final Continuation continuation) {
        super(2, continuation);
        this.request = syncer;
        this.$request = request;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // The copy keeps both captured values and binds the new scope, so invoke always writes the
        // same settings.
        final RunSyncCoroutine runSyncCoroutine = new RunSyncCoroutine(this.request, this.$request, continuation);
        runSyncCoroutine.scope = value;
        return runSyncCoroutine;
    }

    @Override
    public final Object invoke(final Object scope$ext, final Object o) {
        final RunSyncCoroutine runSyncCoroutine = (RunSyncCoroutine) this.create((b_2) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        runSyncCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown, and write is not called.
        ResultKt.throwOnFailure(o);
        SettingsRepository.write(this.request, (b_2)this.scope, this.$request);
        return Unit.INSTANCE;
    }
}
