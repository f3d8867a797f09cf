/*
 * Composable body for one offer-log row, with the content chosen by mode. It draws a status icon
 * derived from the entry's decision and driver outcome. When the outcome counts as judged, it adds
 * a_2.b output for a_2.U of the entry. Mode 2 and every other mode also show the drop-off value
 * when one is present. Modes 0 and 1 emit identical content, and mode 2 and the default branch
 * differ only in their replace-group keys.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import app.decline.DecisionOutcome;
import app.decline.TripDecisionCodes;
import app.ride.OfferLogEntry;
import kotlin.text.StringsKt;
import kotlin.Unit;
import java.util.Set;

public final class ComposableSection implements Function2 {
    /**
     * Selects the branch in invoke; 0, 1 and 2 have their own cases and any other value takes the
     * default branch.
     */
    public final int mode;
    public final DecisionOutcome status;
    public final OfferLogEntry vehicle;

    /**
     * The constructor takes the entry before the outcome, the reverse of the field order.
     */
    public ComposableSection(OfferLogEntry offerLogEntry, DecisionOutcome decisionOutcome, int i) {
        this.mode = i;
        this.vehicle = offerLogEntry;
        this.status = decisionOutcome;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        DecisionOutcome decisionOutcome = this.status;
        OfferLogEntry offerLogEntry = this.vehicle;
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                // A change mask whose low two bits equal 2 means no input changed; if the composer
                // also allows skipping, the row is not drawn again.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Set set = TripDecisionCodes.observedCodes;
                    // The icon source is computed from both the decision and the driver outcome of
                    // the entry, so the icon depends on both fields.
                    OfferUiHelpers.StatusIcon(TripDecisionCodes.sourceOf(offerLogEntry.getDecision(), offerLogEntry.getDriverOutcome()), null, composer, 0);
                    if (OfferUiHelpers.isJudged(decisionOutcome)) {
                        io.sentry.config.a_2.b(io.sentry.config.a_2.U(offerLogEntry), composer, 0);
                    }
                    break;
                }
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    Set set2 = TripDecisionCodes.observedCodes;
                    OfferUiHelpers.StatusIcon(TripDecisionCodes.sourceOf(offerLogEntry.getDecision(), offerLogEntry.getDriverOutcome()), null, composer2, 0);
                    if (OfferUiHelpers.isJudged(decisionOutcome)) {
                        io.sentry.config.a_2.b(io.sentry.config.a_2.U(offerLogEntry), composer2, 0);
                    }
                    break;
                }
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    break;
                } else {
                    Set set3 = TripDecisionCodes.observedCodes;
                    OfferUiHelpers.StatusIcon(TripDecisionCodes.sourceOf(offerLogEntry.getDecision(), offerLogEntry.getDriverOutcome()), null, composer3, 0);
                    // The conditional call sits in a replace group with a fixed key, so the
                    // composer can swap that slot when isJudged flips between compositions without
                    // disturbing the drop-off content that follows.
                    composer3.startReplaceGroup(-1833880998);
                    if (OfferUiHelpers.isJudged(decisionOutcome)) {
                        io.sentry.config.a_2.b(io.sentry.config.a_2.U(offerLogEntry), composer3, 0);
                    }
                    composer3.endReplaceGroup();
                    String str = offerLogEntry.getDropoffFsa();
                    // Null, blank text and the literal "?" all count as no value. For example, "
                    // " or "?" shows nothing, while any other non-blank text is passed on
                    // unchanged.
                    if (str == null || StringsKt.isBlank(str) || str.equals("?")) {
                        str = null;
                    }
                    if (str != null) {
                        io.sentry.config.a_2.e(str, null, composer3, 0, 2);
                    }
                }
                break;
            default:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    break;
                } else {
                    Set set4 = TripDecisionCodes.observedCodes;
                    OfferUiHelpers.StatusIcon(TripDecisionCodes.sourceOf(offerLogEntry.getDecision(), offerLogEntry.getDriverOutcome()), null, composer4, 0);
                    // Same steps as mode 2; only the replace-group key differs.
                    composer4.startReplaceGroup(-1833786470);
                    if (OfferUiHelpers.isJudged(decisionOutcome)) {
                        io.sentry.config.a_2.b(io.sentry.config.a_2.U(offerLogEntry), composer4, 0);
                    }
                    composer4.endReplaceGroup();
                    String str2 = offerLogEntry.getDropoffFsa();
                    if (str2 == null || StringsKt.isBlank(str2) || str2.equals("?")) {
                        str2 = null;
                    }
                    if (str2 != null) {
                        io.sentry.config.a_2.e(str2, null, composer4, 0, 2);
                    }
                }
                break;
        }
        return unit;
    }
}
