/*
 * Coroutine body that returns the screen to the hub when a boolean state holds true. It sets the
 * mode state to Tab.HUB, clears the selection state and then clears the shared hub-request flow.
 * When the flag is false nothing changes, and the body never suspends.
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

public final class HubResetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState flagState;
    public final MutableState modeState;
    public final MutableState selectionState;

    public HubResetEffect(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.flagState = mutableState;
        this.modeState = mutableState2;
        this.selectionState = mutableState3;
    }

    /**
     * Each new continuation gets a copy that shares the same three state holders.
     */
    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.flagState;
        MutableState mutableState2 = this.modeState;
        return new HubResetEffect(mutableState, mutableState2, this.selectionState, continuation);
    }

    /**
     * Discards the result of invokeSuspend and returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        HubResetEffect hubResetEffect = (HubResetEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        hubResetEffect.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = ComposeScreens.promptLabelIds;
        // flagState must hold a non-null Boolean, or the cast fails before any write.
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            Tab viewMode = Tab.HUB;
            this.modeState.setValue(viewMode);
            // The selection is cleared together with the tab change, so no earlier selection
            // carries over into the hub.
            this.selectionState.setValue(null);
            MutableStateFlow flowValue = StateFlags.hubRequested;
            Boolean bool = Boolean.FALSE;
            // Null check on the shared flow; it runs after the two state writes, so those stay
            // applied if it throws.
            flowValue.getClass();
            flowValue.setValue(bool);
        }
        return Unit.INSTANCE;
    }
}
