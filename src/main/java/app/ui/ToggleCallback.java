/*
 * Holds the arguments for a later SettingsScreensKt.ToggleRow call and replays them on invoke. The
 * first argument is cast to P.p_2 and the second is ignored.
 */
package app.ui;

import app.ride.ItemField;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleCallback implements Function2 {

    public final ItemField store;

    public final boolean enabled;

    public final boolean checked;

    public final boolean visible;

    public final J4.c_2 onOn;

    public final J4.c_2 onOff;

    public final int flags;

    public ToggleCallback(ItemField store, boolean enabled, boolean checked, boolean visible, J4.c_2 onOn, J4.c_2 onOff, int flags) {
        this.store = store;
        this.enabled = enabled;
        this.checked = checked;
        this.visible = visible;
        this.onOn = onOn;
        this.onOff = onOff;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The low bit is set before P.d_2.d0: flags 2 becomes 3. The three booleans are passed in
        // the captured order.
        int changed = P.d_2.d0(this.flags | 1);
        SettingsScreensKt.ToggleRow(this.store, this.enabled, this.checked, this.visible, this.onOn, this.onOff, (P.p_2) p1, changed);
        return Unit.INSTANCE;
    }

}
