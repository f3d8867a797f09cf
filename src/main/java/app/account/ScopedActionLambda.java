/*
 * Composable restart lambda with two targets. Kind 0 draws VouchScreens.BottomSheetPanel from a
 * repository and a callback. Any other kind draws ReceiptUtilKt.WeightedLabel from a string and
 * colors. Both pass flags with the low bit set and forward changed as captured.
 */
package app.account;

import app.colorspace.Colors;
import app.receipt.ReceiptUtilKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopedActionLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int flags;
    public final int changed;

    /**
     * Argument order is flags, changed, kind, target, payload. target and payload must have the
     * types the chosen kind casts them to.
     */
    public ScopedActionLambda(int flags, int changed, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flags = flags;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Kind 0 requires target to be an AccountRepository and payload a Function0.
                VouchScreens.BottomSheetPanel((AccountRepository) this.target, (Function0) this.payload, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Any non-zero kind casts target to String and payload to Colors.
                ReceiptUtilKt.WeightedLabel((String) this.target, (Colors) this.payload, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
                return Unit.INSTANCE;
        }
    }
}
