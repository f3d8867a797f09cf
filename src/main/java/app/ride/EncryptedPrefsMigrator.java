/*
 * A suspend block over MutablePreferences that rewrites the geminiApiKey preference in encrypted
 * form when it is still stored as plain text. create binds the preferences to a fresh copy, invoke
 * runs its body at once, and it never suspends.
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

public final class EncryptedPrefsMigrator extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public EncryptedPrefsMigrator(final int arity, final Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        final EncryptedPrefsMigrator encryptedPrefsMigrator = new EncryptedPrefsMigrator(2, continuation);
        encryptedPrefsMigrator.scope = value;
        return encryptedPrefsMigrator;
    }

    @Override
    public final Object invoke(final Object scope$ext, final Object o) {
        final EncryptedPrefsMigrator encryptedPrefsMigrator = (EncryptedPrefsMigrator) this.create((MutablePreferences) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        encryptedPrefsMigrator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the preferences are read.
        ResultKt.throwOnFailure(o);
        final MutablePreferences preferences = (MutablePreferences) this.scope;
        final Preferences.Key geminiApiKey = SettingsStore.geminiApiKey;
        // An absent key reads as null, and in that case nothing is written. The prefix test below
        // is case-sensitive.
        final String s = (String) preferences.get(geminiApiKey);
        // store the value encrypted unless it already carries the "enc:v1:" marker
        if (s != null && !StringsKt.startsWith(s, "enc:v1:", false)) {
            // When encrypt returns null, the original value is kept unchanged rather than removed.
            final String encrypt = SettingsStore.encrypt(s);
            if (encrypt != null) {
                // Overwriting the same key means a later run finds the encrypted value in place of
                // the plain one.
                preferences.set(geminiApiKey, encrypt);
            }
        }
        return Unit.INSTANCE;
    }
}
