package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SentryConfigCall implements Function2 {
    public final long timeoutMillis;
    public final Function0 action;
    public final int flags;

    public SentryConfigCall(long timeoutMillis, Function0 action, int flags) {
        this.timeoutMillis = timeoutMillis;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        Composer composer = (Composer) composable;
        ((Integer) index).intValue();
        // The index argument is only unboxed; bit 0 of flags is always set before d0.
        int next = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Re-invokes g with the captured timeout and action so this call can be replayed.
        io.sentry.config.a_2.g(this.timeoutMillis, this.action, composer, next);
        return Unit.INSTANCE;
    }
}
