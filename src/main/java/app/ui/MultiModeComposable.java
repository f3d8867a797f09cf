package app.ui;

import app.widgets.Buttons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class MultiModeComposable implements Function2 {
    public final Modifier settings;
    public final String label;
    public final int mode;
    public final int flags;
    public final int index;
    public final long timestamp;

    /**
     * Mode is explicit here. The other constructor fixes mode 0 and takes the modifier before the
     * timestamp.
     */
    public MultiModeComposable(String str, long j, Modifier modifier, int i, int i2, int i3) {
        this.mode = i3;
        this.label = str;
        this.timestamp = j;
        this.settings = modifier;
        this.flags = i;
        this.index = i2;
    }

    public MultiModeComposable(String str, Modifier modifier, long j, int i, int i2) {
        this.mode = 0;
        this.label = str;
        this.settings = modifier;
        this.timestamp = j;
        this.flags = i;
        this.index = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Mode 0 uses renderTimestamp, 1 uses showTimedLabel, and any other value uses showLabel.
        // Each gets flags with the low bit set, so flags 0 becomes 1.
        switch (this.mode) {
            case 0:
                CloseSuppressor.renderTimestamp(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.index, this.timestamp, composer, this.settings, this.label);
                return Unit.INSTANCE;
            case 1:
                Buttons.showTimedLabel(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.index, this.timestamp, composer, this.settings, this.label);
                return Unit.INSTANCE;
            default:
                Buttons.showLabel(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.index, this.timestamp, composer, this.settings, this.label);
                return Unit.INSTANCE;
        }
    }
}
