/*
 * Coroutine body that, when a boolean state holds true, sets the shift state to Mode.SHIFT and
 * then clears the shared shift-request flow. With the flag false it writes nothing, and it
 * completes without suspending.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import java.util.List;

public final class ShiftResetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState flagState;
    public final MutableState shiftState;

    public ShiftResetEffect(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.flagState = mutableState;
        this.shiftState = mutableState2;
    }

    /**
     * Rebuilds the body for a new continuation and reuses both state holders.
     */
    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.flagState;
        MutableState mutableState2 = this.shiftState;
        return new ShiftResetEffect(mutableState, mutableState2, continuation);
    }

    /**
     * The body's return value is ignored and Unit is returned.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ShiftResetEffect shiftResetEffect = (ShiftResetEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        shiftResetEffect.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = ComposeScreens.promptLabelIds;
        // A null or non-Boolean flag value makes the cast throw before any write.
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            Mode mode = Mode.SHIFT;
            MutableState mutableState = this.shiftState;
            // The mode is written before the flow is cleared, the reverse of the arm reset, so a
            // null flow still leaves the mode change applied.
            mutableState.setValue(mode);
            MutableStateFlow flowValue = StateFlags.shiftRequested;
            Boolean bool = Boolean.FALSE;
            flowValue.getClass();
            flowValue.setValue(bool);
        }
        return Unit.INSTANCE;
    }
}
