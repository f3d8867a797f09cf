package app.ui;

import P.a0_2;
import T4.G_2;
import Y4.e_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleStateAction implements Function0 {
    public final a0_2 flagState;
    public final Function1 onChange;
    public final e_2 scope;
    public final int switchIndex;
    public final a0_2 stateE;

    public ToggleStateAction(e_2 coroutineScope, a0_2 mutableState, Function1 callback, a0_2 mutableState2, int i) {
        this.switchIndex = i;
        this.scope = coroutineScope;
        this.flagState = mutableState;
        this.onChange = callback;
        this.stateE = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Index 0 sets flagState to true before handing LoadingMessageLoader, which also receives
        // flagState, to G_2.x. Any other index sets it false and passes ResetAndInvokeJob only
        // onChange and stateE.
        switch (this.switchIndex) {
            case 0:
                a0_2 mutableState = this.flagState;
                mutableState.setValue(Boolean.TRUE);
                G_2.x(this.scope, null, null, new LoadingMessageLoader(this.onChange, this.stateE, mutableState, null), 3);
                return Unit.INSTANCE;
            default:
                this.flagState.setValue(Boolean.FALSE);
                G_2.x(this.scope, null, null, new ResetAndInvokeJob(this.onChange, this.stateE, null), 3);
                return Unit.INSTANCE;
        }
    }
}
