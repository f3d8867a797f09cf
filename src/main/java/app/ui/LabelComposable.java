/*
 * Draws a decision label and its status icon in Compose for a stored DecisionOutcome. The text
 * comes from the string resource chosen by OfferUiHelpers.judgedToStringRes, and the color from
 * judgedColor. Buttons.showTimedLabel draws them, then OfferUiHelpers.StatusIcon is drawn with the
 * stored DecisionSource. Both mode values run the same steps.
 */
package app.ui;

import app.decline.DecisionOutcome;
import app.decline.DecisionSource;
import app.widgets.Buttons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import app.compose.LibraryCallsKt;

public final class LabelComposable implements Function2 {
    public final DecisionSource onClick;
    /**
     * Selects the switch branch in invoke; 0 and every other value give identical output.
     */
    public final int mode;
    public final DecisionOutcome labelSource;

    public LabelComposable(DecisionOutcome decisionOutcome, DecisionSource decisionSource, int i) {
        this.mode = i;
        this.labelSource = decisionOutcome;
        this.onClick = decisionSource;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        switch (this.mode) {
            case 0:
                // When the low two bits equal 2 and composer.getSkipping() is true, composer.skipToGroupEnd() is called
                // and nothing is drawn. For example, 6 (0b110) matches, but 3 does not.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                DecisionOutcome decisionOutcome = this.labelSource;
                // The resource id is resolved to text through the composer, so the label follows
                // the current locale configuration.
                String stringResource = LibraryCallsKt.stringResource(OfferUiHelpers.judgedToStringRes(decisionOutcome), composer);
                // The label call comes before the icon call, so the two are composed in that
                // order.
                Buttons.showTimedLabel(0, 4, OfferUiHelpers.judgedColor(decisionOutcome, composer), composer, null, stringResource);
                OfferUiHelpers.StatusIcon(this.onClick, null, composer, 0);
                return Unit.INSTANCE;
            default:
                // Same skip rule as mode 0: with the low two bits equal to 2 and skipping allowed,
                // nothing is drawn.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                DecisionOutcome decisionOutcome2 = this.labelSource;
                String stringResource2 = LibraryCallsKt.stringResource(OfferUiHelpers.judgedToStringRes(decisionOutcome2), composer);
                Buttons.showTimedLabel(0, 4, OfferUiHelpers.judgedColor(decisionOutcome2, composer), composer, null, stringResource2);
                OfferUiHelpers.StatusIcon(this.onClick, null, composer, 0);
                return Unit.INSTANCE;
        }
    }
}
