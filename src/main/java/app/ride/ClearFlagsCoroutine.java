/*
 * A two-argument suspend block that takes a MutablePreferences, removes the thresholdsBackup entry
 * from it and finishes without ever suspending. create binds the preferences to scope on a fresh
 * copy, and invoke builds that copy and runs its body directly.
 */
package app.ride;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearFlagsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public ClearFlagsCoroutine(final int arity, final Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // The copy is always built with arity 2, whatever arity this instance was given.
        final ClearFlagsCoroutine clearFlagsCoroutine = new ClearFlagsCoroutine(2, continuation);
        clearFlagsCoroutine.scope = value;
        return clearFlagsCoroutine;
    }

    @Override
    public final Object invoke(final Object scope$ext, final Object o) {
        final ClearFlagsCoroutine clearFlagsCoroutine = (ClearFlagsCoroutine) this.create((MutablePreferences) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        clearFlagsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block is resumed with a failed result, before any preference is touched.
        ResultKt.throwOnFailure(o);
        ((MutablePreferences)this.scope).remove(SettingsStore.thresholdsBackup);
        return Unit.INSTANCE;
    }
}
