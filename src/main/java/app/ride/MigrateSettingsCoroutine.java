/*
 * A suspend block over MutablePreferences that drops the teslaToken, teslaVid and teslaRegion
 * entries. It also rewrites teslaBrokerSession in encrypted form when it is still plain text.
 * create binds the preferences to a fresh copy, invoke runs the body at once, and the body never
 * suspends.
 */
package app.ride;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MigrateSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public MigrateSettingsCoroutine(final int arity, final Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        final MigrateSettingsCoroutine migrateSettingsCoroutine = new MigrateSettingsCoroutine(2, continuation);
        migrateSettingsCoroutine.scope = value;
        return migrateSettingsCoroutine;
    }

    @Override
    public final Object invoke(final Object scope$ext, final Object o) {
        final MigrateSettingsCoroutine migrateSettingsCoroutine = (MigrateSettingsCoroutine) this.create((MutablePreferences) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        migrateSettingsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final MutablePreferences preferences = (MutablePreferences)this.scope;
        // Removing an absent key leaves the preferences unchanged, so the three removals can be
        // repeated on every run with the same outcome.
        preferences.remove(SettingsStore.teslaToken);
        preferences.remove(SettingsStore.teslaVid);
        preferences.remove(SettingsStore.teslaRegion);
        final Preferences.Key teslaBrokerSession = SettingsStore.teslaBrokerSession;
        // When no session is stored, the value reads as null and nothing is written.
        final String s = (String) preferences.get(teslaBrokerSession);
        // store the value encrypted unless it already carries the "enc:v1:" marker
        if (s != null && !StringsKt.startsWith(s, "enc:v1:", false)) {
            // A null from encrypt keeps the plain value as it is. Otherwise the encrypted text
            // replaces it under the same key.
            final String encrypt = SettingsStore.encrypt(s);
            if (encrypt != null) {
                preferences.set(teslaBrokerSession, encrypt);
            }
        }
        return Unit.INSTANCE;
    }
}
