/*
 * Coroutine body that sets the hasLinkedLicense state to false when no vouch object was captured.
 * create builds a fresh copy bound to each new continuation. invoke builds that copy and runs it
 * straight away. The body contains no suspension point, so one invokeSuspend call finishes the
 * work.
 */
package app.account;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearFlagEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MutableState<Boolean> $hasLinkedLicense$delegate;
    public final org.json.JSONObject $vouch;

    public ClearFlagEffect(org.json.JSONObject vouch, MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$vouch = vouch;
        this.$hasLinkedLicense$delegate = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // Each start gets its own instance carrying the same captured vouch and state, so restarts
        // do not share continuation state.
        return new ClearFlagEffect(this.$vouch, this.$hasLinkedLicense$delegate, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ClearFlagEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure delivered as the resume value. On a normal start the value is Unit
        // and this passes.
        ResultKt.throwOnFailure(obj);
        // A non-null vouch leaves the state as it was, so this effect can only clear the flag and
        // never set it to true.
        if (this.$vouch == null) {
            this.$hasLinkedLicense$delegate.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
