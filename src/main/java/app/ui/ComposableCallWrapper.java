/*
 * Adapts CloseSuppressor.renderScreen to a two-argument function that receives a p_2 composer and
 * an Integer. The stored Thresholds, StatusResolver, LicenseSnapshot and both callbacks are
 * forwarded unchanged on every call.
 */
package app.ui;

import app.ride.LicenseSnapshot;
import app.ride.Thresholds;
import P.d_2;
import P.p_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableCallWrapper implements Function2 {
    public final Thresholds settings;
    public final StatusResolver host;
    public final int flags;
    public final Function1 onClick;
    public final Function0 onDismiss;
    public final LicenseSnapshot state;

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
        p_2 composer = (p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        // flags is passed with its lowest bit set before going through d_2.d0: flags 6 becomes 7,
        // and 7 stays 7. The Integer received by invoke is not part of the call.
        CloseSuppressor.renderScreen(this.settings, this.host, this.state, this.onClick, this.onDismiss, composer, d_2.d0(this.flags | 1));
        return Unit.INSTANCE;
    }
}
