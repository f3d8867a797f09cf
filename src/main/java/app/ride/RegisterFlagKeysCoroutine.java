/*
 * A suspend block over MutablePreferences that deletes five smartcar entries: session, vehicle id,
 * vehicle name, OAuth verifier and the OAuth-started flag. create binds the preferences to a fresh
 * copy and invoke runs its body straight away; nothing suspends, and the result is always Unit.
 */
package app.ride;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RegisterFlagKeysCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public RegisterFlagKeysCoroutine(final int arity, final Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // The copy is built with arity 2 and carries no state besides scope.
        final RegisterFlagKeysCoroutine registerFlagKeysCoroutine = new RegisterFlagKeysCoroutine(2, continuation);
        registerFlagKeysCoroutine.scope = value;
        return registerFlagKeysCoroutine;
    }

    @Override
    public final Object invoke(final Object scope$ext, final Object o) {
        final RegisterFlagKeysCoroutine registerFlagKeysCoroutine = (RegisterFlagKeysCoroutine) this.create((MutablePreferences) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        registerFlagKeysCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any key is removed.
        ResultKt.throwOnFailure(o);
        final MutablePreferences preferences = (MutablePreferences)this.scope;
        // remove skips keys that are not present without raising an error, and the five removals
        // do not depend on each other's order.
        preferences.remove(SettingsStore.smartcarSession);
        preferences.remove(SettingsStore.smartcarVehicleId);
        preferences.remove(SettingsStore.smartcarVehicleName);
        preferences.remove(SettingsStore.smartcarOauthVerifier);
        preferences.remove(SettingsStore.smartcarOauthStarted);
        return Unit.INSTANCE;
    }
}
