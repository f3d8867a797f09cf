package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import app.widgets.Buttons;
import app.speed.WorkSpec;
import app.ui.OfferUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda whose kind is fixed by the constructor used: text gives 0, WorkSpec gives 1 and
 * ComposableLambda content gives 2. The target and config fields are cast according to kind.
 */
public final class WorkRequestLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final boolean enabled;
    public final int count;
    public final int limit;
    public final Modifier config;

    public WorkRequestLambda(String text, boolean enabled, Modifier modifier, int count, int limit) {
        this.kind = 0;
        this.target = text;
        this.enabled = enabled;
        this.config = modifier;
        this.count = count;
        this.limit = limit;
    }

    public WorkRequestLambda(Modifier modifier, boolean enabled, ComposableLambda content, int count, int limit) {
        this.kind = 2;
        this.config = modifier;
        this.enabled = enabled;
        this.target = content;
        this.count = count;
        this.limit = limit;
    }

    /**
     * config keeps the Modifier.Companion, so the cast back in kind 1 succeeds.
     */
    public WorkRequestLambda(WorkSpec workSpec, boolean enabled, int count, int limit, Modifier.Companion companion, int changed) {
        this.kind = 1;
        this.target = workSpec;
        this.enabled = enabled;
        this.count = count;
        this.limit = limit;
        this.config = companion;
    }

    /**
     * Both branches go to the typed overload, which does the per-kind work.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.kind) {
            case 2:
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
            case 0: {
                String text = (String) this.target;
                boolean enabled = this.enabled;
                Modifier modifier = this.config;
                int limit = this.limit;
                // Bit 0 is forced on top of count before the flags are updated, e.g. count 4 gives
                // 5.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
                androidx.work.C_2.m(text, enabled, modifier, composer, flags, limit);
                break;
            }
            case 1: {
                WorkSpec workSpec = (WorkSpec) this.target;
                boolean enabled = this.enabled;
                int count = this.count;
                int limit = this.limit;
                Modifier.Companion companion = (Modifier.Companion) this.config;
                // Here count is forwarded as an ordinary argument, so the flags start from 1
                // alone.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                Buttons.WorkSpecRow(workSpec, enabled, count, limit, companion, composer, flags);
                break;
            }
            default: {
                Modifier modifier = this.config;
                boolean enabled = this.enabled;
                int limit = this.limit;
                ComposableLambda content = (ComposableLambda) this.target;
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
                OfferUiHelpers.MetricStat(modifier, enabled, content, composer, flags, limit);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
