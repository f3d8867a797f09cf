package app.actions;

import java.util.ArrayList;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both kinds make the same call. limit is used only as the changed-flags base, never as a bound on
 * items.
 */
public final class ListActionLambda implements Function2 {
    public final int kind;
    public final ArrayList items;
    public final String label;
    public final int limit;

    public ListActionLambda(ArrayList items, String label, int limit, int kind) {
        this.kind = kind;
        this.items = items;
        this.label = label;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.kind) {
            case 0:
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
                // limit | 1 forces bit 0, e.g. limit 4 gives 5.
                io.sentry.config.a_2.q(this.items, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.limit | 1));
                break;
            default:
                io.sentry.config.a_2.q(this.items, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.limit | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
