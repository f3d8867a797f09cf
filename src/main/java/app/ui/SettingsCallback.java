/*
 * Holds the arguments for a later ConnectionPanelKt.ConnectionPanel call and replays them on
 * invoke. The first argument is cast to P.p_2 and the second is ignored.
 */
package app.ui;

import android.content.Context;

import app.ride.BrokerSessionStore;
import app.ride.LicenseSnapshot;
import app.ride.Thresholds;
import app.ride.VehicleConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes {@link ConnectionPanelKt#ConnectionPanel} with the captured
 * arguments and {@code flags | 1}.
 */
public final class SettingsCallback implements Function2 {

    public final Thresholds store;
    public final VehicleConfig repository;
    public final LicenseSnapshot session;
    public final J4.c_2 onDone;
    public final Context context;
    public final BrokerSessionStore navState;
    /**
     * The flags captured at construction; invoke sets the lowest bit before use.
     */
    public final int flags;

    public SettingsCallback(Thresholds store, VehicleConfig repository, LicenseSnapshot session, J4.c_2 onDone, Context context, BrokerSessionStore navState, int flags) {
        this.store = store;
        this.repository = repository;
        this.session = session;
        this.onDone = onDone;
        this.context = context;
        this.navState = navState;
        this.flags = flags;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {
        // flags | 1 sets only the lowest bit before P.d_2.d0: flags 0 gives 1, and 8 gives 9.
        int changed = P.d_2.d0(flags | 1);
        ConnectionPanelKt.ConnectionPanel(this.store, this.repository, this.session, this.onDone, this.context, this.navState, (P.p_2) p1, changed);
        return Unit.INSTANCE;
    }

}
