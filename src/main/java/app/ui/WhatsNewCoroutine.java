package app.ui;

public final class WhatsNewCoroutine extends C4.j_2 implements J4.e_2 {
    /**
     * The first argument is stored in stateValue and the second in flagState. create passes them
     * back in that same order, so the mapping survives each copy.
     */
    public WhatsNewCoroutine(final P.a0_2 mutableState, final P.a0_2 mutableState2,
        final A4.d_2 continuation2) {
        super(2, continuation2);
        this.flagState = mutableState2;
        this.stateValue = mutableState;
    }

    public final P.a0_2 flagState;
    public final P.a0_2 stateValue;

    @Override
    public final A4.d_2 create(final Object o, final A4.d_2 continuation2) {
        return new WhatsNewCoroutine(this.stateValue, this.flagState, continuation2);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((WhatsNewCoroutine) this.create((T4.E_2) coroutineScope,
            (A4.d_2) continuation)).invokeSuspend(w4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final B4.a_2 coroutine_SUSPENDED = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(o);
        // The page is switched to WHATS_NEW before flagB is cleared. When stateValue is false,
        // neither state changes.
        if (((Boolean) this.stateValue.getValue()).booleanValue()) {
            final P.a0_2 mutableState = this.flagState;
            mutableState.setValue(NavigationPage.WHATS_NEW);
            PendingNavigation.flagB.m(null, Boolean.FALSE);
            return w4.s_2.a;
        } else {
            return w4.s_2.a;
        }
    }
}
