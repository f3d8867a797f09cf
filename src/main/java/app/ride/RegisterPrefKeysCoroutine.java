/*
 * A suspend block over MutablePreferences that deletes five Tesla entries: broker session, VIN,
 * display name, OAuth verifier and the OAuth-started flag. create binds the preferences to a fresh
 * copy, and invoke runs the body at once without suspending.
 */
package app.ride;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RegisterPrefKeysCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public RegisterPrefKeysCoroutine(final int arity, final Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // Each copy starts with arity 2 and holds only the preferences bound to scope.
        final RegisterPrefKeysCoroutine registerPrefKeysCoroutine = new RegisterPrefKeysCoroutine(2, continuation);
        registerPrefKeysCoroutine.scope = value;
        return registerPrefKeysCoroutine;
    }

    @Override
    public final Object invoke(final Object scope$ext, final Object o) {
        final RegisterPrefKeysCoroutine registerPrefKeysCoroutine = (RegisterPrefKeysCoroutine) this.create((MutablePreferences) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        registerPrefKeysCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any key is removed.
        ResultKt.throwOnFailure(o);
        final MutablePreferences preferences = (MutablePreferences)this.scope;
        // The broker session is removed whether or not MigrateSettingsCoroutine has encrypted it,
        // since the key is the same either way.
        preferences.remove(SettingsStore.teslaBrokerSession);
        preferences.remove(SettingsStore.teslaVin);
        preferences.remove(SettingsStore.teslaDisplayName);
        preferences.remove(SettingsStore.teslaOauthVerifier);
        preferences.remove(SettingsStore.teslaOauthStarted);
        return Unit.INSTANCE;
    }
}
