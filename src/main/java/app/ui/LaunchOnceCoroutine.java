/*
 * Coroutine body that starts LoadStateJob in the given scope, but only if the loading state reads
 * false. It sets loading to true first, so a repeat run launches nothing while the flag stays
 * true. The job is launched with an empty extra context and default start, so it runs in the
 * scope's own context and is scheduled right away.
 */
package app.ui;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;

public final class LaunchOnceCoroutine extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final MutableState loading;
    public final Context context;
    public final MutableState visible;
    public final MutableState shown;
    public final MutableState enabled;
    public final CoroutineScope scope;

    public LaunchOnceCoroutine(CoroutineScope scope, MutableState loading, Context context, MutableState visible, MutableState shown, MutableState enabled, Continuation continuation2) {
        super(2, continuation2);
        this.scope = scope;
        this.loading = loading;
        this.context = context;
        this.visible = visible;
        this.shown = shown;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        // Ignores its first argument and copies every captured field into a new instance that
        // carries the new continuation.
        CoroutineScope coroutineScope = this.scope;
        MutableState mutableState3 = this.loading;
        Context context = this.context;
        MutableState mutableState4 = this.visible;
        return new LaunchOnceCoroutine(coroutineScope, mutableState3, context, mutableState4, this.shown, this.enabled, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The scope argument must be a CoroutineScope or the cast throws. invokeSuspend's result
        // is discarded and Unit returned, which loses nothing because the body has no suspension
        // point.
        LaunchOnceCoroutine launchOnceCoroutine = (LaunchOnceCoroutine)this.create((CoroutineScope)object, (Continuation)object2);
        kotlin.Unit unit = Unit.INSTANCE;
        launchOnceCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        MutableState mutableState;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = this.scope;
        if (!((Boolean)(mutableState = this.loading).getValue()).booleanValue()) {
            mutableState.setValue((Object)true);
            // LoadStateJob receives context, visible, shown, enabled and loading in that order,
            // with a null continuation.
            BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadStateJob(this.context, this.visible, this.shown, this.enabled, this.loading, null));
        }
        return Unit.INSTANCE;
    }
}
