package app.actions;

import advisor.AdviceScreensKt;
import app.ui.OfferUiHelpers;
import app.widgets.Buttons;

/**
 * Re-invokes one of three composables that each take two callbacks, chosen by kind. Any kind other
 * than 0 or 1 runs LicenseDialog.
 */
public final class PairedInvoker implements J4.e_2 {

    public final int kind;
    public final J4.a_2 first;
    public final J4.a_2 second;

    /**
     * Every case passes a fixed 1 to d0, whatever changed is.
     */
    public PairedInvoker(J4.a_2 first, J4.a_2 second, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                P.p_2 $composer = (P.p_2) composerArg;
                ((Number) changedArg).getClass();
                int $changedRaw = P.d_2.d0(1);
                AdviceScreensKt.SlotLayout(this.first, this.second, $composer, $changedRaw);
                return w4.s_2.a;
            case 1:
                P.p_2 $composer1 = (P.p_2) composerArg;
                ((Number) changedArg).getClass();
                int $changedRaw1 = P.d_2.d0(1);
                Buttons.pairedButtons(this.first, this.second, $composer1, $changedRaw1);
                return w4.s_2.a;
            default:
                P.p_2 $composer2 = (P.p_2) composerArg;
                ((Number) changedArg).getClass();
                int $changedRaw2 = P.d_2.d0(1);
                OfferUiHelpers.LicenseDialog(this.first, this.second, $composer2, $changedRaw2);
                return w4.s_2.a;
        }
    }
}
