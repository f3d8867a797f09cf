/*
 * Composable restart lambda that sends the captured value, flag and two callbacks to one of three
 * screens, chosen by kind. The casts in invoke depend on kind, so the stored objects must match
 * the kind they were built with. The second constructor fixes kind 0.
 */
package app.account;

import app.ride.Thresholds;
import app.ui.ComposeScreens;
import app.ui.DisclosureChoice;
import advisor.AdviceScreensKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final Object value;
    public final boolean flag;
    public final Function callback;
    public final Function secondCallback;

    /**
     * General form. For kind 0, value must be a String and the callbacks Function0. For kind 1,
     * value must be a DisclosureChoice and the callbacks Function0. For any other kind, value must
     * be Thresholds and the callbacks Function1. A mismatch only shows as a ClassCastException
     * inside invoke.
     */
    public ContentLambda(Object value, boolean flag, Function callback, Function secondCallback, int changed, int kind) {
        this.kind = kind;
        this.value = value;
        this.flag = flag;
        this.callback = callback;
        this.secondCallback = secondCallback;
    }

    /**
     * Shortcut for kind 0, the VouchCodeScreen case. Note that its parameter order differs from
     * the general constructor.
     */
    public ContentLambda(String value, Function0 callback, Function0 secondCallback, boolean flag, int changed) {
        this.kind = 0;
        this.value = value;
        this.callback = callback;
        this.secondCallback = secondCallback;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Each case passes its own fixed constant to updateChangedFlags rather than a
                // captured value.
                VouchScreens.VouchCodeScreen((String) this.value, (Function0) this.callback, (Function0) this.secondCallback, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(3121));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                AdviceScreensKt.showItemPanel((DisclosureChoice) this.value, this.flag, (Function0) this.callback, (Function0) this.secondCallback, composer2, RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Every kind other than 0 or 1 lands here, including negative values.
                ComposeScreens.PermissionsSection((Thresholds) this.value, this.flag, (Function1) this.callback, (Function1) this.secondCallback, composer3, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
