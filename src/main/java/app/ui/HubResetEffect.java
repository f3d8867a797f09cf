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
 * Effect body that, when flagState reads true, switches to the HUB view, clears the selection to
 * null and resets the shared hubRequested value to false. It never suspends.
 */
public final class HubResetEffect extends SuspendLambda implements Function2 {
    public final MutableState flagState;
    public final MutableState modeState;
    public final MutableState selectionState;

    public HubResetEffect(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation2 continuation) {
        super(2, continuation);
        this.flagState = mutableState;
        this.modeState = mutableState2;
        this.selectionState = mutableState3;
    }

    @Override // app.continuation.SuspendLambda
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        MutableState mutableState = this.flagState;
        MutableState mutableState2 = this.modeState;
        // The new instance shares the same three state holders; the scope argument is ignored.
        return new HubResetEffect(mutableState, mutableState2, this.selectionState, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        HubResetEffect hubResetEffect = (HubResetEffect) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        hubResetEffect.invokeSuspend(unit);
        return unit;
    }

    @Override // app.continuation.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.checkResult(obj);
        List list = ComposeScreens.promptLabelIds;
        // When the flag is false nothing changes, and that includes the selection.
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            ViewMode viewMode = ViewMode.HUB;
            this.modeState.setValue(viewMode);
            this.selectionState.setValue(null);
            FlowValue flowValue = StateFlags.hubRequested;
            Boolean bool = Boolean.FALSE;
            flowValue.getClass();
            flowValue.emit(null, bool);
        }
        return Unit.INSTANCE;
    }
}
