package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import advisor.AdviceScreensKt;
import app.buttons.Buttons;
import app.earnings.DnsSummary;
import app.ui.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * extra and count change meaning by kind. Kind 0 holds a DnsSummary with count as the flags base.
 * Kind 1 holds a second string, with count passed as its own argument. Kind 2 holds a Function0,
 * and other kinds hold a Modifier.
 */
public final class StringFlagLambda implements Function2 {
    public final int kind;
    public final String text;
    public final boolean flag;
    public final int count;
    public final Object extra;

    /**
     * The caller chooses the kind, and extra must match it, e.g. a Function0 for kind 2, or the
     * cast in invoke fails.
     */
    public StringFlagLambda(String text, boolean flag, Object extra, int count, int kind) {
        this.kind = kind;
        this.text = text;
        this.flag = flag;
        this.extra = extra;
        this.count = count;
    }

    public StringFlagLambda(DnsSummary dnsSummary, String text, boolean flag, int count) {
        this.kind = 0;
        this.extra = dnsSummary;
        this.text = text;
        this.flag = flag;
        this.count = count;
    }

    /**
     * The changed value is dropped, and count fills the trailing argument of TextPairButton.
     */
    public StringFlagLambda(String text, String otherText, boolean flag, int changed, int count) {
        this.kind = 1;
        this.text = text;
        this.extra = otherText;
        this.flag = flag;
        this.count = count;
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
            default:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
        }
        return unit;
    }

    public final Unit invoke(Composer composer, int changed) {
        switch (this.kind) {
            case 0: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
                io.sentry.config.a_2.C((DnsSummary) this.extra, this.text, this.flag, composer, flags);
                break;
            }
            case 1: {
                // count goes to the call directly here, so the flags start from 1 alone.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                boolean flag = this.flag;
                int count = this.count;
                Buttons.TextPairButton(this.text, (String) this.extra, flag, composer, flags, count);
                break;
            }
            case 2: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
                boolean flag = this.flag;
                Function0 action = (Function0) this.extra;
                AppHelpers.ShowActionCard(this.text, flag, action, composer, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
                boolean flag = this.flag;
                Modifier modifier = (Modifier) this.extra;
                AdviceScreensKt.LabeledText(this.text, flag, modifier, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
