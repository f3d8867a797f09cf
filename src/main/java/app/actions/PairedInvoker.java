/*
 * Repeats one two-callback composable, chosen by kind: 0 calls AdviceScreensKt.SlotLayout, 1 calls
 * Buttons.pairedButtons, and any other value calls OfferUiHelpers.LicenseDialog. Each one gets the
 * same two Function0 values in constructor order. Every branch uses change flags from
 * updateChangedFlags(1).
 */
package app.actions;

import advisor.AdviceScreensKt;
import app.ui.OfferUiHelpers;
import app.widgets.Buttons;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PairedInvoker implements Function2 {

    public final int kind;
    public final Function0 first;
    public final Function0 second;

    public PairedInvoker(Function0 first, Function0 second, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // Swapping first and second changes which callback each composable receives, because every
        // branch passes them by position.
        switch (this.kind) {
            case 0:
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).getClass();
                int $changedRaw = RecomposeScopeImplKt.updateChangedFlags(1);
                AdviceScreensKt.SlotLayout(this.first, this.second, $composer, $changedRaw);
                return Unit.INSTANCE;
            case 1:
                Composer $composer1 = (Composer) composerArg;
                ((Number) changedArg).getClass();
                int $changedRaw1 = RecomposeScopeImplKt.updateChangedFlags(1);
                Buttons.pairedButtons(this.first, this.second, $composer1, $changedRaw1);
                return Unit.INSTANCE;
            // Every kind above 1 or below 0 ends here, so an unexpected kind shows the dialog and
            // does not fail.
            default:
                Composer $composer2 = (Composer) composerArg;
                ((Number) changedArg).getClass();
                int $changedRaw2 = RecomposeScopeImplKt.updateChangedFlags(1);
                OfferUiHelpers.LicenseDialog(this.first, this.second, $composer2, $changedRaw2);
                return Unit.INSTANCE;
        }
    }
}
