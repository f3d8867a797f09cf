/*
 * Runs one of two actions picked by kind. Kind 0 clears a selection in the view model. Any other
 * kind sets the tab state to false and starts WipeLocalDataTask.
 */
package app.ui;

import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;

public final class OffersAction
implements Function0 {
    public final int kind;
    public final RideViewModel viewModel;
    public final MutableState tab;

    public OffersAction(RideViewModel rideViewModel, MutableState mutableState, int n) {
        this.kind = n;
        this.viewModel = rideViewModel;
        this.tab = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kind 0 compares tab with RefreshContinuation.OFFERS. On a match it sets selectedRide
            // to null, otherwise selectedTrip.
            case 0: {
                (this.tab.getValue() == RefreshContinuation.OFFERS ? this.viewModel.selectedRide : this.viewModel.selectedTrip).setValue(null);
                return Unit.INSTANCE;
            }
            default: {
                List labels = Screen.promptLabelIds;
                this.tab.setValue((Object)false);
                // viewModelScope ties the task to the view model's lifetime, so clearing the view
                // model cancels it.
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this.viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WipeLocalDataTask(this.viewModel, null));
                return Unit.INSTANCE;
            }
        }
    }
}
