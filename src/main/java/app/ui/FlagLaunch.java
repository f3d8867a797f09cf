package app.ui;

/**
 * Launches OffersStateLoader at most once while loading stays true.
 */
public final class FlagLaunch extends C4.j_2
implements J4.e_2 {
    public final P.a0_2 loading;
    public final P.a0_2 shown;
    public final P.a0_2 busy;
    public final Y4.e_2 scope;

    public FlagLaunch(Y4.e_2 scope, P.a0_2 loading, P.a0_2 shown, P.a0_2 busy, A4.d_2 continuation2) {
        this.scope = scope;
        this.loading = loading;
        this.shown = shown;
        this.busy = busy;
        super(2, continuation2);
    }

    @Override
    public final A4.d_2 create(Object object, A4.d_2 continuation2) {
        // The scope object passed in is ignored; the captured scope is reused.
        return new FlagLaunch(this.scope, this.loading, this.shown, this.busy, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        FlagLaunch flagLaunch = (FlagLaunch)this.create((T4.E_2)object, (A4.d_2)object2);
        w4.s_2 unit = w4.s_2.a;
        // The body runs directly, and invoke always returns Unit.
        flagLaunch.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        P.a0_2 mutableState;
        B4.a_2 coroutineSingletons = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(object);
        Y4.e_2 coroutineScope = this.scope;
        // If loading is already true, nothing is launched. loading is set before the launch, so
        // repeated runs cannot start a second loader.
        if (!((Boolean)(mutableState = this.loading).getValue()).booleanValue()) {
            mutableState.setValue((Object)true);
            T4.G_2.x(coroutineScope, null, null, new OffersStateLoader(this.shown, this.busy, this.loading, null), 3);
        }
        return w4.s_2.a;
    }
}
