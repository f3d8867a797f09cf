package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import advisor.AdviceScreensKt;
import app.buttons.Buttons;
import app.ui.ForecastScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Passes one action to a target chosen by kind: 0 goes to WeightedRow, 1 to showHistory and 2 to
 * ActionButton. Kinds 3 and 4, and any other value, share the final io.sentry.config.a_2 call.
 */
public final class ValueActionLambda implements Function2 {
    public final int kind;
    public final Function0 action;

    public ValueActionLambda(Function0 action, int changed, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.kind) {
            case 0:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            case 1:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            case 2:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            case 3:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            case 4:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            default:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
        }
        return unit;
    }

    public final Unit invoke(Composer composer, int changed) {
        switch (this.kind) {
            case 0:
                AdviceScreensKt.WeightedRow(this.action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                ForecastScreensKt.showHistory(this.action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                Buttons.ActionButton(this.action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            // Kinds 3 and 4 are listed only to share the default call.
            case 3:
            case 4:
            default:
                io.sentry.config.a_2.G(this.action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
