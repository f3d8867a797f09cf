/*
 * Coroutine body that starts OffersStateLoader only when the loading state reads false. It sets
 * loading to true first, so a second run sees true and launches nothing.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;

public final class FlagLaunch extends SuspendLambda
implements Function2 {
    public final MutableState loading;
    public final MutableState shown;
    public final MutableState busy;
    public final CoroutineScope scope;

    public FlagLaunch(CoroutineScope scope, MutableState loading, MutableState shown, MutableState busy, Continuation continuation2) {
        super(2, continuation2);
        this.scope = scope;
        this.loading = loading;
        this.shown = shown;
        this.busy = busy;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        // The object argument is ignored; the copy reuses the fields captured at construction and
        // takes only the new continuation.
        return new FlagLaunch(this.scope, this.loading, this.shown, this.busy, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Builds a fresh copy and runs its body at once. invokeSuspend's result is dropped and
        // Unit is returned, which loses nothing because the body has no suspending call.
        FlagLaunch flagLaunch = (FlagLaunch)this.create((CoroutineScope)object, (Continuation)object2);
        kotlin.Unit unit = Unit.INSTANCE;
        flagLaunch.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        MutableState mutableState;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = this.scope;
        // Because loading is set to true before the launch, the flag is already set when the new
        // job starts. OffersStateLoader receives shown, busy and loading in that order.
        if (!((Boolean)(mutableState = this.loading).getValue()).booleanValue()) {
            mutableState.setValue((Object)true);
            BuildersKt.launch$default(coroutineScope, null, null, new OffersStateLoader(this.shown, this.busy, this.loading, null), 3, null);
        }
        return Unit.INSTANCE;
    }
}
