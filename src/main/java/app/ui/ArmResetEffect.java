/*
 * Runs once as a coroutine body. When a boolean Compose state holds true, it clears the shared
 * arm-request flow and switches a second state to Mode.ARM. When the flag is false it changes
 * nothing, and because the body never suspends the whole reset finishes inside one invokeSuspend
 * call.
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

public final class ArmResetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState armState;
    public final MutableState flagState;

    public ArmResetEffect(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.flagState = mutableState;
        this.armState = mutableState2;
    }

    /**
     * Builds a fresh instance for the new continuation that shares the same two state holders; the
     * scope argument is not kept.
     */
    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.flagState;
        MutableState mutableState2 = this.armState;
        return new ArmResetEffect(mutableState, mutableState2, continuation);
    }

    /**
     * Returns Unit whatever invokeSuspend yields, so callers never receive a suspension marker
     * from this body.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ArmResetEffect armResetEffect = (ArmResetEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        armResetEffect.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any state is touched.
        ResultKt.throwOnFailure(obj);
        List list = ComposeScreens.promptLabelIds;
        // The cast needs a non-null Boolean in flagState; null or another type throws before
        // anything is written.
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            MutableStateFlow flowValue = StateFlags.armRequested;
            Boolean bool = Boolean.FALSE;
            // Throws a NullPointerException if the shared flow is null, before either write
            // happens.
            flowValue.getClass();
            flowValue.setValue(bool);
            // The flow is cleared before the mode is set, so the request is dropped first.
            Mode mode = Mode.ARM;
            this.armState.setValue(mode);
        }
        return Unit.INSTANCE;
    }
}
