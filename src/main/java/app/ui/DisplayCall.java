package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays ShowStatusCard with the captured label, enabled flag, timeout and click action.
 */
public final class DisplayCall implements Function2 {
    public final String label;
    public final boolean enabled;
    public final long timeoutMillis;
    public final Function0 onClick;
    public final int flags;

    public DisplayCall(String label, boolean enabled, long timeoutMillis, Function0 onClick, int flags) {
        this.label = label;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        Composer composer = (Composer) composable;
        ((Integer)index).getClass();
        // The index argument is only type-checked; bit 0 of flags is always set.
        int next = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        long timeoutMillis = this.timeoutMillis;
        Function0 onClick = this.onClick;
        UiUtils.ShowStatusCard(this.label, this.enabled, timeoutMillis, onClick, composer, next);
        return Unit.INSTANCE;
    }
}
