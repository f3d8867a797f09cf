package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Re-invokes {@link AppHelpers#ShowFeedbackForm} with the captured arguments.
 */
public final class ActionCallback implements Function2 {

    public final int kind;
    public final SessionViewModel viewModel;
    public final CoroutineScope scope;
    public final Function0 onDone;

    /**
     * Only viewModel, scope, onDone and kind are kept.
     */
    public ActionCallback(SessionViewModel viewModel, CoroutineScope scope, Function0 onDone, int extra, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.scope = scope;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both kinds make the same call, with d0 given the constant 1.
        switch (kind) {
            case 0:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    // p1 must be a Composer or the cast throws ClassCastException; p2 is not read.
                    AppHelpers.ShowFeedbackForm(this.viewModel, this.scope, this.onDone, (Composer) p1, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    AppHelpers.ShowFeedbackForm(this.viewModel, this.scope, this.onDone, (Composer) p1, changed);
                    return Unit.INSTANCE;
                }
        }
    }

}
