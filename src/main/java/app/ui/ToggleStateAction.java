/*
 * Sets flagState and launches a follow-up job in scope, with switchIndex choosing the direction.
 * Index 0 starts LoadingMessageLoader; any other index starts ResetAndInvokeJob. Both jobs receive
 * onChange and stateE.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

public final class ToggleStateAction implements Function0 {
    public final MutableState flagState;
    public final Function1 onChange;
    public final CoroutineScope scope;
    /**
     * 0 selects the loading branch; every other value selects the reset branch.
     */
    public final int switchIndex;
    public final MutableState stateE;

    public ToggleStateAction(CoroutineScope coroutineScope, MutableState mutableState, Function1 callback, MutableState mutableState2, int i) {
        this.switchIndex = i;
        this.scope = coroutineScope;
        this.flagState = mutableState;
        this.onChange = callback;
        this.stateE = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Index 0 sets flagState to true before handing LoadingMessageLoader, which also receives
        // flagState, to BuildersKt.launch. Any other index sets it false and passes ResetAndInvokeJob only
        // onChange and stateE.
        switch (this.switchIndex) {
            case 0:
                MutableState mutableState = this.flagState;
                // The flag is written before the launch, so readers of flagState see true even
                // before the job runs.
                mutableState.setValue(Boolean.TRUE);
                // EmptyCoroutineContext adds nothing, so the job runs in the scope's own context.
                BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadingMessageLoader(this.onChange, this.stateE, mutableState, null));
                return Unit.INSTANCE;
            default:
                // The false value is likewise written before ResetAndInvokeJob is launched.
                this.flagState.setValue(Boolean.FALSE);
                BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ResetAndInvokeJob(this.onChange, this.stateE, null));
                return Unit.INSTANCE;
        }
    }
}
