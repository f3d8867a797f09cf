package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.account.VouchScreens;
import advisor.AdviceScreensKt;
import app.sentinel.ui.AppComposablesKt;
import app.ui.AppHelpers;
import app.ui.OfferUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders the stored text through one of eight targets chosen by kind. Kinds 3 and 4 share
 * ShowOptionalText, and any kind above 6 falls to InfoBanner.
 */
public final class StringActionLambda implements Function2 {
    public final int kind;
    public final String text;

    public StringActionLambda(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
    }

    /**
     * Each branch hands off to the typed overload, and no kind is rejected here.
     */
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
            case 5:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            case 6:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            default:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
        }
        return unit;
    }

    /**
     * The incoming changed value is unused, and every target gets flags updated from 1.
     */
    public final Unit invoke(Composer composer, int changed) {
        switch (this.kind) {
            case 0:
                io.sentry.config.a_2.A(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                VouchScreens.CaptionText(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                AdviceScreensKt.LabelText(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                AppHelpers.ShowOptionalText(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 4:
                AppHelpers.ShowOptionalText(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 5:
                AppComposablesKt.SectionHeader(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 6:
                OfferUiHelpers.SectionTitle(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                AppComposablesKt.InfoBanner(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
