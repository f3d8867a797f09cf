/*
 * Defers a call to AppHelpers.ShowFeedbackForm as a two-argument function. It holds the view
 * model, scope and done callback, and on invoke passes them on with the first argument cast to
 * P.p_2 and the value of P.d_2.d0(1). The second argument is ignored.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes {@link AppHelpers#ShowFeedbackForm} with the captured arguments.
 */
public final class ActionCallback implements Function2 {

    public final int kind;
    public final SessionViewModel viewModel;
    public final Y4.e_2 scope;
    public final Function0 onDone;

    public ActionCallback(SessionViewModel viewModel, Y4.e_2 scope, Function0 onDone, int extra, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.scope = scope;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both branches make the same call with the same arguments, so the value of kind does not
        // change what invoke does or returns.
        switch (kind) {
            case 0:
                {
                    int changed = P.d_2.d0(1);
                    AppHelpers.ShowFeedbackForm(this.viewModel, this.scope, this.onDone, (P.p_2) p1, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = P.d_2.d0(1);
                    AppHelpers.ShowFeedbackForm(this.viewModel, this.scope, this.onDone, (P.p_2) p1, changed);
                    return Unit.INSTANCE;
                }
        }
    }

}
