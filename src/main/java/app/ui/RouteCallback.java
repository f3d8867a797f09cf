/*
 * Defers a call to one of five composables that all take the same Thresholds store and J4.c_2
 * callback. The captured mode picks the composable each time invoke runs, and the first argument
 * is cast to P.p_2 as the composer. Only the composable called differs between branches.
 */
package app.ui;

import advisor.AdviceScreensKt;
import app.ride.Thresholds;
import app.sentinel.ui.AppComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes one of several composables, chosen by {@code mode}, with the
 * captured arguments.
 */
public final class RouteCallback implements Function2 {

    public final int mode;
    public final Thresholds store;
    public final J4.c_2 onDone;

    public RouteCallback(Thresholds store, J4.c_2 onDone, int flags, int mode) {
        this.mode = mode;
        this.store = store;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Mode 0 calls ThresholdsEditor, 1 ApiSettingsSection, 2 SetupContent and 3
        // ThresholdsPanel. Any other value, such as 7 or -1, falls to ThresholdsSummary.
        switch (mode) {
            case 0:
                {
                    // Every branch passes the same P.d_2.d0(1) value, so the branches differ only
                    // in the composable called.
                    int changed = P.d_2.d0(1);
                    SettingsScreensKt.ThresholdsEditor(this.store, this.onDone, (P.p_2) p1, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = P.d_2.d0(1);
                    AppComposablesKt.ApiSettingsSection(this.store, this.onDone, (P.p_2) p1, changed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int changed = P.d_2.d0(1);
                    AdviceScreensKt.SetupContent(this.store, this.onDone, (P.p_2) p1, changed);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int changed = P.d_2.d0(1);
                    SettingsScreensKt.ThresholdsPanel(this.store, this.onDone, (P.p_2) p1, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = P.d_2.d0(1);
                    SettingsScreensKt.ThresholdsSummary(this.store, this.onDone, (P.p_2) p1, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
