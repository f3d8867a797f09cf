package app.ui;

import app.ride.LicenseSnapshot;
import app.ride.Thresholds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableCallWrapper implements Function2 {
    public final Thresholds settings;
    public final StatusResolver host;
    public final int flags;
    public final Function1 onClick;
    public final Function0 onDismiss;
    public final LicenseSnapshot state;

    /**
     * state comes third in the constructor, matching renderScreen's argument order.
     */
    public ComposableCallWrapper(Thresholds thresholds, StatusResolver statusResolver, LicenseSnapshot licenseSnapshot, Function1 callback, Function0 action, int i) {
        this.settings = thresholds;
        this.host = statusResolver;
        this.state = licenseSnapshot;
        this.onClick = callback;
        this.onDismiss = action;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // flags | 1 always sets the lowest bit before RecomposeScopeImplKt.updateChangedFlags. For example, flags 6 becomes 7.
        CloseSuppressor.renderScreen(this.settings, this.host, this.state, this.onClick, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
