/*
 * Replays SettingsScreensKt.OptionRow with the six captured values and the first argument cast to
 * P.p_2. The changed value comes from the fixed constant 3073, not from any captured state.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListCallback implements Function2 {

    public final String text;
    public final int n;
    public final O4.i state;
    public final int level;
    public final boolean enabled;
    public final J4.f_2 onDone;

    public ListCallback(String text, int n, O4.i state, int level, boolean enabled, J4.f_2 onDone, int extra) {
        this.text = text;
        this.n = n;
        this.state = state;
        this.level = level;
        this.enabled = enabled;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // 3073 is the same on every invoke, whatever values were captured.
        int changed = P.d_2.d0(3073);
        SettingsScreensKt.OptionRow(this.text, this.n, this.state, this.level, this.enabled, this.onDone, (P.p_2) p1, changed);
        return Unit.INSTANCE;
    }

}
