package app.ride;

import H1.b_2;
import H1.e_2;
import R4.t_2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * First calls d for the Tesla token, vid and region keys. It then encrypts the Tesla broker
 * session value, using the same marker check as the Gemini key.
 */
public final class MigrateSettingsCoroutine extends SuspendLambda implements Function2 {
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
        // Runs the body at once and always returns Unit, since nothing suspends.
        final MigrateSettingsCoroutine migrateSettingsCoroutine = (MigrateSettingsCoroutine) this.create((b_2) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        migrateSettingsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final b_2 preferences = (b_2)this.scope;
        preferences.d(SettingsStore.teslaToken);
        preferences.d(SettingsStore.teslaVid);
        preferences.d(SettingsStore.teslaRegion);
        final e_2 teslaBrokerSession = SettingsStore.teslaBrokerSession;
        final String s = (String) preferences.c(teslaBrokerSession);
        // store the value encrypted unless it already carries the "enc:v1:" marker
        if (s != null && !t_2.g0(s, "enc:v1:", false)) {
            final String encrypt = SettingsStore.encrypt(s);
            // A null from encrypt leaves the plain value, which still lacks the marker, so the
            // next run tries again. Marked values are skipped, so a rerun changes nothing.
            if (encrypt != null) {
                preferences.f(teslaBrokerSession, encrypt);
            }
        }
        return Unit.INSTANCE;
    }
}
