package app.actions;

import java.time.ZoneId;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import advisor.AdviceScreensKt;
import app.ordering.Expense;
import app.receipt.ReceiptUtilKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two layouts share four slots. Kind 0 holds a ScreenSnapshot, text, a ZoneId and an action. Kind
 * 1 holds an Expense, two callbacks in second and third, and the action in fourth.
 */
public final class DispatchLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Function0 fourth;
    public final boolean flag;

    public DispatchLambda(ScreenSnapshot screenSnapshot, String text, ZoneId zoneId, Function0 action, boolean flag, int changed) {
        this.kind = 0;
        this.first = screenSnapshot;
        this.second = text;
        this.third = zoneId;
        this.fourth = action;
        this.flag = flag;
    }

    /**
     * The callbacks go to second and third, so fourth stays a Function0 for both kinds.
     */
    public DispatchLambda(Expense expense, Function0 action, Function1 callback, Function1 otherCallback, boolean flag, int changed) {
        this.kind = 1;
        this.first = expense;
        this.fourth = action;
        this.second = callback;
        this.third = otherCallback;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.kind) {
            case 0:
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
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ZoneId zoneId = (ZoneId) this.third;
                Function0 action = this.fourth;
                boolean flag = this.flag;
                AdviceScreensKt.showDayDetails((ScreenSnapshot) this.first, (String) this.second, zoneId, action, flag, composer, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1 otherCallback = (Function1) this.third;
                boolean flag = this.flag;
                // The arguments are reordered back to expense, action, callback, otherCallback.
                ReceiptUtilKt.ReceiptDialog((Expense) this.first, this.fourth, (Function1) this.second, otherCallback, flag, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
