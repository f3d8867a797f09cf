package app.ui;

import android.content.Context;
import app.decline.Schedule;

/**
 * stage selects which job a call launches: 0 loads access state, 1 loads the export result, and
 * any other value loads setup status.
 */
public final class LaunchActions
implements J4.a_2 {
    public final int stage;
    public final Context context;
    public final Y4.e_2 scope;
    public final P.a0_2 visible;
    public final P.a0_2 loading;

    public LaunchActions(Y4.e_2 scope, Context context, P.a0_2 visible, P.a0_2 loading) {
        this.scope = scope;
        this.context = context;
        this.visible = visible;
        this.loading = loading;
        // The four-argument constructor always gives stage 0.
        this.stage = 0;
    }

    @Override
    public final Object invoke() {
        w4.s_2 unit = w4.s_2.a;
        Y4.e_2 coroutineScope = this.scope;
        switch (this.stage) {
            case 0: {
                Schedule schedule = AccessibilityFallback.schedule;
                T4.G_2.x(coroutineScope, null, null, new LoadAccessState(this.context, null, this.visible, this.loading, null), 3);
                return unit;
            }
            case 1: {
                P.a0_2 mutableState = this.visible;
                // visible is set true before the job is launched, so the change does not wait for
                // the job to run.
                mutableState.setValue((Object)true);
                T4.G_2.x(coroutineScope, null, null, new LoadExportResultLambda(this.context, this.loading, mutableState, null), 3);
                return unit;
            }
            default: {
                P.a0_2 mutableState = this.visible;
                mutableState.setValue((Object)true);
                T4.G_2.x(coroutineScope, null, null, new LoadSetupStatusTask(this.context, this.loading, mutableState, null), 3);
                return unit;
            }
        }
    }

    /**
     * This constructor takes visible before context, unlike the other constructor.
     */
    public LaunchActions(Y4.e_2 coroutineScope, P.a0_2 mutableState, Context context, P.a0_2 mutableState2, int n) {
        this.stage = n;
        this.scope = coroutineScope;
        this.visible = mutableState;
        this.context = context;
        this.loading = mutableState2;
    }

}
