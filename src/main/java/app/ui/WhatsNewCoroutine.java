/*
 * When run as a coroutine, checks a Boolean state. If it is true, it switches a second state to
 * NavigationPage.WHATS_NEW and clears PendingNavigation.flagB; otherwise it changes nothing.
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

public final class WhatsNewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The constructor takes the condition state first and the target state second, storing them in
     * stateValue and flagState respectively.
     */
    public WhatsNewCoroutine(final MutableState mutableState, final MutableState mutableState2,
        final Continuation continuation2) {
        super(2, continuation2);
        this.flagState = mutableState2;
        this.stateValue = mutableState;
    }

    public final MutableState flagState;
    public final MutableState stateValue;

    @Override
    public final Continuation create(final Object o, final Continuation continuation2) {
        // create passes stateValue first, so each fresh copy keeps the same mapping; swapping the
        // arguments would read the page state as the Boolean condition.
        return new WhatsNewCoroutine(this.stateValue, this.flagState, continuation2);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((WhatsNewCoroutine) this.create((CoroutineScope) coroutineScope,
            (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        if (((Boolean) this.stateValue.getValue()).booleanValue()) {
            final MutableState mutableState = this.flagState;
            // The page is set before the pending flag is cleared.
            mutableState.setValue(NavigationPage.WHATS_NEW);
            PendingNavigation.flagB.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
        } else {
            return Unit.INSTANCE;
        }
    }
}
