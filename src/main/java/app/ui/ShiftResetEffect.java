package app.ui;

import androidx.compose.runtime.MutableState;
import flow.FlowValue;
import coroutines.Continuation2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.continuation.SuspendLambda;
import core.ResultKt;
import kotlin.Unit;
import java.util.List;

/**
 * Effect body that switches the screen to SHIFT mode when flagState reads true, then resets the
 * shared shiftRequested value to false. It has no suspension point, so it always runs to
 * completion in one call.
 */
public final class ShiftResetEffect extends SuspendLambda implements Function2 {
    public final MutableState flagState;
    public final MutableState shiftState;

    public ShiftResetEffect(MutableState mutableState, MutableState mutableState2, Continuation2 continuation) {
        super(2, continuation);
        this.flagState = mutableState;
        this.shiftState = mutableState2;
    }

    @Override // app.continuation.SuspendLambda
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        MutableState mutableState = this.flagState;
        MutableState mutableState2 = this.shiftState;
        return new ShiftResetEffect(mutableState, mutableState2, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is not used; only the continuation is kept. The result of
        // invokeSuspend is dropped and Unit is returned.
        ShiftResetEffect shiftResetEffect = (ShiftResetEffect) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        shiftResetEffect.invokeSuspend(unit);
        return unit;
    }

    @Override // app.continuation.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.checkResult(obj);
        List list = ComposeScreens.promptLabelIds;
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            Mode mode = Mode.SHIFT;
            MutableState mutableState = this.shiftState;
            mutableState.setValue(mode);
            FlowValue flowValue = StateFlags.shiftRequested;
            Boolean bool = Boolean.FALSE;
            flowValue.getClass();
            flowValue.emit(null, bool);
        }
        return Unit.INSTANCE;
    }
}
