/*
 * Action that starts a SyncStatusUpdate coroutine in a stored scope. It passes the coroutine the
 * context, the enabled flag, the broker session store and three state holders. invoke returns
 * right after launching, so the work runs later in that scope and nothing from it comes back
 * through invoke.
 */
package app.ui;

import android.content.Context;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.BuildersKt;
import app.ride.BrokerSessionStore;
import kotlin.Unit;

public final class ScreenLauncher implements Function0 {
    public final Context context;
    public final boolean enabled;
    public final ContextScope scope;
    public final BrokerSessionStore repository;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;

    public ScreenLauncher(ContextScope contextScope, Context context, boolean z, BrokerSessionStore brokerSessionStore, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.scope = contextScope;
        this.context = context;
        this.enabled = z;
        this.repository = brokerSessionStore;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.stateC = mutableState3;
    }

    /** The launcher for a page's coroutine scope: the probe runs in that scope's context. */
    public static ScreenLauncher from(kotlinx.coroutines.CoroutineScope scope, Context context, boolean z, BrokerSessionStore brokerSessionStore, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        return new ScreenLauncher(new ContextScope(scope.getCoroutineContext()), context, z, brokerSessionStore, mutableState, mutableState2, mutableState3);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ContextScope contextScope = this.scope;
        BrokerSessionStore brokerSessionStore = this.repository;
        MutableState mutableState = this.stateC;
        // The empty extra context and default start mean the coroutine uses only the scope's
        // context and is scheduled at once. Each call launches a separate coroutine and drops the
        // returned Job, so repeated calls can overlap.
        BuildersKt.launch(contextScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SyncStatusUpdate(this.context, this.enabled, brokerSessionStore, this.stateA, this.stateB, mutableState, null));
        return Unit.INSTANCE;
    }
}
