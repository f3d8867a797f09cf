package app.ui;

import app.sentinel.ui.AppComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelayedBlockAction implements Function2 {
    public DelayedBlockAction(final int value, final long dateTimeText) {
        super();
        this.delayMillis = dateTimeText;
    }

    public final long delayMillis;

    @Override
    public final Object invoke(final Object composer, final Object a) {
        final Composer composer2 = (Composer) composer;
        ((Number) a).intValue();
        // The incoming flag argument is never forwarded; 1 is always passed through d0.
        AppComposablesKt.DateTimeText(this.delayMillis, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
