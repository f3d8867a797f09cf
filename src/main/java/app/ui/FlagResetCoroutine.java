/*
 * Runs once as a coroutine body. If the first state holds true, it clears StateFlags.flagA,
 * switches the second state to TabKind.MORE, resets the third to ResultStatus.IDLE and sets the
 * counter to zero. create copies the four states into a fresh instance for each launch, and invoke
 * builds that copy and runs it at once. The states are therefore shared with whoever built the
 * original.
 */
package app.ui;

import java.util.List;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FlagResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public FlagResetCoroutine(final MutableState mutableState, final MutableState mutableState2,
        final MutableState mutableState3, final MutableIntState counterState,
        final Continuation continuation2) {
        super(2, continuation2);
        this.flagState = mutableState;
        this.statusState = mutableState2;
        this.stateValue = mutableState3;
        this.counter = counterState;
    }

    public final MutableState flagState;
    public final MutableState statusState;
    public final MutableState stateValue;
    public final MutableIntState counter;

    @Override
    public final Continuation create(final Object o, final Continuation continuation2) {
        return new FlagResetCoroutine(this.flagState, this.statusState, this.stateValue, this.counter,
            continuation2);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((FlagResetCoroutine) this.create((CoroutineScope) coroutineScope,
            (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before any state is touched.
        ResultKt.throwOnFailure(o);
        // Reading this static field initializes ComposeScreens if that class has not been
        // initialized yet.
        final List promptLabelIds = ComposeScreens.promptLabelIds;
        // The flag state must hold a Boolean. When it holds false, the coroutine returns without
        // writing anything.
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            StateFlags.flagA.setValue(Boolean.FALSE);
            this.statusState.setValue(TabKind.MORE);
            this.stateValue.setValue(ResultStatus.IDLE);
            this.counter.setIntValue(0);
        }
        return Unit.INSTANCE;
    }
}
