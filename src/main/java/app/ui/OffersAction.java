package app.ui;

import java.util.List;

public final class OffersAction
implements J4.a_2 {
    public final int kind;
    public final RideViewModel viewModel;
    public final P.a0_2 tab;

    public OffersAction(RideViewModel rideViewModel, P.a0_2 mutableState, int n) {
        this.kind = n;
        this.viewModel = rideViewModel;
        this.tab = mutableState;
    }

    @Override
    public final Object invoke() {
        // tab holds a tab value for kind 0 and a Boolean for the other kinds.
        switch (this.kind) {
            case 0: {
                (this.tab.getValue() == RefreshContinuation.OFFERS ? this.viewModel.selectedRide : this.viewModel.selectedTrip).l(null);
                return w4.s_2.a;
            }
            default: {
                List labels = Screen.promptLabelIds;
                // The flag is reset before the wipe is launched in the view model's scope.
                this.tab.setValue((Object)false);
                T4.G_2.x(androidx.lifecycle.U_2.h(this.viewModel), null, null, new WipeLocalDataTask(this.viewModel, null), 3);
                return w4.s_2.a;
            }
        }
    }
}
