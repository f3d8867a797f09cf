package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Resets state of the captured {@link SessionViewModel}: kind 0 hides the
 * form, any other kind clears the pending item and hides its dialog.
 */
public final class ResetCallback implements Function0 {

    public final int kind;
    public final SessionViewModel viewModel;

    public ResetCallback(SessionViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Kind 0 only hides the form. Every other value first clears pendingItem, then sets
        // itemDialogVisible to false.
        switch (kind) {
            case 0:
                viewModel.formVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                {
                    SessionViewModel sessionViewModel = viewModel;
                    sessionViewModel.pendingItem.setValue(null);
                    sessionViewModel.itemDialogVisible.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
        }
    }

}
