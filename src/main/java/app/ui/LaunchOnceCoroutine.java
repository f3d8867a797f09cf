package app.ui;

import android.content.Context;

/**
 * Launches LoadStateJob at most once while loading stays true.
 */
public final class LaunchOnceCoroutine extends C4.j_2
implements J4.e_2 {
    public final P.a0_2 loading;
    public final Context context;
    public final P.a0_2 visible;
    public final P.a0_2 shown;
    public final P.a0_2 enabled;
    public final Y4.e_2 scope;

    public LaunchOnceCoroutine(Y4.e_2 scope, P.a0_2 loading, Context context, P.a0_2 visible, P.a0_2 shown, P.a0_2 enabled, A4.d_2 continuation2) {
        this.scope = scope;
        this.loading = loading;
        this.context = context;
        this.visible = visible;
        this.shown = shown;
        this.enabled = enabled;
        super(2, continuation2);
    }

    @Override
    public final A4.d_2 create(Object object, A4.d_2 continuation2) {
        Y4.e_2 coroutineScope = this.scope;
        P.a0_2 mutableState3 = this.loading;
        Context context = this.context;
        P.a0_2 mutableState4 = this.visible;
        // The scope object passed in is ignored; the instance keeps the captured scope.
        return new LaunchOnceCoroutine(coroutineScope, mutableState3, context, mutableState4, this.shown, this.enabled, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        LaunchOnceCoroutine launchOnceCoroutine = (LaunchOnceCoroutine)this.create((T4.E_2)object, (A4.d_2)object2);
        w4.s_2 unit = w4.s_2.a;
        // The body runs directly, and invoke always returns Unit whatever invokeSuspend returns.
        launchOnceCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        P.a0_2 mutableState;
        B4.a_2 coroutineSingletons = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(object);
        Y4.e_2 coroutineScope = this.scope;
        // If loading is already true, nothing is launched, so repeated runs start only one job
        // until loading is reset elsewhere.
        if (!((Boolean)(mutableState = this.loading).getValue()).booleanValue()) {
            // loading is set before the launch so that a second run fails the check above.
            mutableState.setValue((Object)true);
            T4.G_2.x(coroutineScope, null, null, new LoadStateJob(this.context, this.visible, this.shown, this.enabled, this.loading, null), 3);
        }
        return w4.s_2.a;
    }
}
