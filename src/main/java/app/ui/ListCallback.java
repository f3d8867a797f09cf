package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.IntRange;

public final class ListCallback implements Function2 {

    public final String text;
    public final int n;
    public final IntRange state;
    public final int level;
    public final boolean enabled;
    public final Function3 onDone;

    public ListCallback(String text, int n, IntRange state, int level, boolean enabled, Function3 onDone, int extra) {
        this.text = text;
        this.n = n;
        this.state = state;
        this.level = level;
        this.enabled = enabled;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // d0 receives the constant 3073 here, not a value derived from the captured fields.
        int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
        // Arguments go to OptionRow in capture order; p1 must be a Composer.
        SettingsScreensKt.OptionRow(this.text, this.n, this.state, this.level, this.enabled, this.onDone, (Composer) p1, changed);
        return Unit.INSTANCE;
    }

}
