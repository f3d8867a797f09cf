/*
 * Forwards the stored config, state and modifier, together with the composer it is invoked with,
 * to UiUtils.ShowLastSyncTime.
 */
package app.ui;

import app.ride.CarPullStatus;
import app.ride.VehicleState;

public final class ContentPanel implements J4.e_2 {
    public final int kind;
    public final VehicleState config;
    public final CarPullStatus state;
    public final b0.q_2 modifier;

    public ContentPanel(VehicleState config, CarPullStatus state, b0.q_2 modifier, int unused, int kind) {
        this.kind = kind;
        this.config = config;
        this.state = state;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        // Every value of kind reaches the same call. The default branch returns early, and case 1
        // falls out of the switch into an identical sequence below.
        switch (this.kind) {
            default: {
                P.p_2 composer = (P.p_2) composable;
                ((Integer)index).getClass();
                // The cast on the line above throws if index is not an Integer. ShowLastSyncTime
                // receives P.d_2.d0(385) as its last argument rather than index.
                int next = P.d_2.d0(385);
                CarPullStatus state = this.state;
                b0.q_2 modifier = this.modifier;
                UiUtils.ShowLastSyncTime(this.config, state, modifier, composer, next);
                return w4.s_2.a;
            }
            case 1: 
        }
        P.p_2 composer = (P.p_2) composable;
        ((Integer)index).getClass();
        int next = P.d_2.d0(385);
        CarPullStatus state = this.state;
        b0.q_2 modifier = this.modifier;
        UiUtils.ShowLastSyncTime(this.config, state, modifier, composer, next);
        return w4.s_2.a;
    }
}
