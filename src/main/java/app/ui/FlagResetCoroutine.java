package app.ui;

import java.util.List;

/**
 * Each run gets a fresh instance from create that shares the same four state holders, so resets
 * are visible to every reader of those states.
 */
public final class FlagResetCoroutine extends C4.j_2 implements J4.e_2 {
    public FlagResetCoroutine(final P.a0_2 mutableState, final P.a0_2 mutableState2,
        final P.a0_2 mutableState3, final P.f0_2 counterState,
        final A4.d_2 continuation2) {
        super(2, continuation2);
        this.flagState = mutableState;
        this.statusState = mutableState2;
        this.stateValue = mutableState3;
        this.counter = counterState;
    }

    public final P.a0_2 flagState;
    public final P.a0_2 statusState;
    public final P.a0_2 stateValue;
    public final P.f0_2 counter;

    @Override
    public final A4.d_2 create(final Object o, final A4.d_2 continuation2) {
        return new FlagResetCoroutine(this.flagState, this.statusState, this.stateValue, this.counter,
            continuation2);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((FlagResetCoroutine) this.create((T4.E_2) coroutineScope,
            (A4.d_2) continuation)).invokeSuspend(w4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final B4.a_2 coroutine_SUSPENDED = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(o);
        final List promptLabelIds = ComposeScreens.promptLabelIds;
        // Nothing changes unless the flag is set. The global flagA is cleared first, then the tab,
        // the status and the counter are reset together. Running it again without the flag is a
        // no-op.
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            StateFlags.flagA.m(null, Boolean.FALSE);
            this.statusState.setValue(TabKind.MORE);
            this.stateValue.setValue(ResultStatus.IDLE);
            this.counter.i(0);
        }
        return w4.s_2.a;
    }
}
