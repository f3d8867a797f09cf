/*
 * Composable restart lambda with two targets. Kind 0 draws VouchScreens.VerifiedSection, and any
 * other kind draws OfferScreens.RecentActivity. Both receive the captured Context and flags with
 * the low bit set. target, item and onAction are typed only by the cast in the chosen branch.
 */
package app.account;

import android.content.Context;

import app.ride.LicenseSnapshot;
import app.ride.Thresholds;
import app.ui.OfferScreens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContextLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final Context context;
    public final int flags;
    public final Object item;
    public final Object onAction;

    /**
     * Arguments arrive as target, item, onAction and context. Their runtime types must fit the
     * kind, or invoke fails with ClassCastException.
     */
    public ContextLambda(Object target, Object item, Object onAction, Context context, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.onAction = onAction;
        this.context = context;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // In this branch onAction is cast to Verified and used as a value, not a callback,
                // and item is cast to i5.c_2.
                VouchScreens.VerifiedSection((AccountRepository) this.target, (i5.c_2) this.item, (Verified) this.onAction, this.context, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Any non-zero kind reaches this branch, where onAction must be a Function1 and
                // item a LicenseSnapshot.
                OfferScreens.RecentActivity((Thresholds) this.target, (LicenseSnapshot) this.item, (Function1) this.onAction, this.context, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
