package app.ui;

import app.ride.CarPullStatus;
import app.ride.VehicleState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentPanel implements Function2 {
    public final int kind;
    public final VehicleState config;
    public final CarPullStatus state;
    public final Modifier modifier;

    /**
     * The fourth argument is ignored.
     */
    public ContentPanel(VehicleState config, CarPullStatus state, Modifier modifier, int unused, int kind) {
        this.kind = kind;
        this.config = config;
        this.state = state;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        // Every kind, including 1, runs the same ShowLastSyncTime call. d0 always gets the
        // constant 385 rather than stored flags, and the index is only type-checked.
        switch (this.kind) {
            default: {
                Composer composer = (Composer) composable;
                ((Integer)index).getClass();
                int next = RecomposeScopeImplKt.updateChangedFlags(385);
                CarPullStatus state = this.state;
                Modifier modifier = this.modifier;
                UiUtils.ShowLastSyncTime(this.config, state, modifier, composer, next);
                return Unit.INSTANCE;
            }
            case 1: 
        }
        Composer composer = (Composer) composable;
        ((Integer)index).getClass();
        int next = RecomposeScopeImplKt.updateChangedFlags(385);
        CarPullStatus state = this.state;
        Modifier modifier = this.modifier;
        UiUtils.ShowLastSyncTime(this.config, state, modifier, composer, next);
        return Unit.INSTANCE;
    }
}
