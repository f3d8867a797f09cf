package app.ui;

import app.ride.ItemField;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function1;

/**
 * Re-invokes ToggleRow with the captured arguments and flags | 1.
 */
public final class ToggleCallback implements Function2 {

    public final ItemField store;

    public final boolean enabled;

    public final boolean checked;

    public final boolean visible;

    public final Function1 onOn;

    public final Function1 onOff;

    public final int flags;

    public ToggleCallback(ItemField store, boolean enabled, boolean checked, boolean visible, Function1 onOn, Function1 onOff, int flags) {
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
        // flags 0 becomes 1. onOn comes before onOff in the call, matching the constructor order.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        SettingsScreensKt.ToggleRow(this.store, this.enabled, this.checked, this.visible, this.onOn, this.onOff, (Composer) p1, changed);
        return Unit.INSTANCE;
    }

}
