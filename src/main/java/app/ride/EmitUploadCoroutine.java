/*
 * A suspend block over MutablePreferences that serializes the captured items with
 * AppSupport.serializeList and stores them under the preference key that the captured
 * ProfileRepository supplies. create makes a copy bound to the preferences, invoke runs it at
 * once, and the body never suspends.
 */
package app.ride;

import java.util.List;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EmitUploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ProfileRepository source;
    /**
     * Held by reference and only read when the body runs.
     */
    public final List items;

    public EmitUploadCoroutine(final ProfileRepository source, final List items, final Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.items = items;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // The copy carries over the same source and items, so each run writes the same list under
        // the same key.
        final EmitUploadCoroutine emitUploadCoroutine = new EmitUploadCoroutine(this.source, this.items, continuation);
        emitUploadCoroutine.scope = value;
        return emitUploadCoroutine;
    }

    @Override
    public final Object invoke(final Object scope$ext, final Object o) {
        final EmitUploadCoroutine emitUploadCoroutine = (EmitUploadCoroutine) this.create((MutablePreferences) scope$ext, (Continuation) o);
        final Unit unit = Unit.INSTANCE;
        emitUploadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, and nothing is written.
        ResultKt.throwOnFailure(o);
        ((MutablePreferences)this.scope).set((Preferences.Key)this.source.getStoreKey(), AppSupport.serializeList(this.items));
        return Unit.INSTANCE;
    }
}
