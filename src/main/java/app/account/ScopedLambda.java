/*
 * Composable restart lambda that calls one of two single-callback composables with the captured
 * action. Kind 0 draws VouchScreens.BackButton, and any other kind draws
 * OfferUiHelpers.ShowDismissDialog. Both receive flags with the low bit set.
 */
package app.account;

import app.ui.OfferUiHelpers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopedLambda implements Function2 {
    public final int kind;
    public final Function0 action;
    public final int flags;

    public ScopedLambda(Function0 action, int flags, int kind) {
        this.kind = kind;
        this.action = action;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The integer argument above is cast and then ignored. Only the captured flags
                // reach the composable.
                VouchScreens.BackButton(this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Any non-zero kind, including negative values, shows the dismiss dialog with the
                // same action.
                OfferUiHelpers.ShowDismissDialog(this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
