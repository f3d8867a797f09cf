package app.ui;

import advisor.AdviceScreensKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleHandler implements Function2 {
    public final boolean enabled;
    public final boolean checked;
    public final String label;
    public final Function1 onChecked;
    public final Function1 onDismiss;

    /**
     * The last constructor argument is ignored.
     */
    public ToggleHandler(boolean enabled, boolean checked, String label, Function1 onChecked, Function1 onDismiss, int unused) {
        this.enabled = enabled;
        this.checked = checked;
        this.label = label;
        this.onChecked = onChecked;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        ((Integer) object2).getClass();
        // Unlike the other call wrappers here, d0 gets the constant 1, not stored flags.
        int next = RecomposeScopeImplKt.updateChangedFlags(1);
        Function1 onChecked = this.onChecked;
        Function1 onDismiss = this.onDismiss;
        AdviceScreensKt.PageSwitchRow(this.enabled, this.checked, this.label, onChecked, onDismiss, composer, next);
        return Unit.INSTANCE;
    }
}
