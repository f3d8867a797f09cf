package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import advisor.AdviceScreensKt;
import app.detect.AppUiHelpers;
import app.model.MidiSend;
import app.model.Summary;
import app.ride.Thresholds;
import app.speed.SpeedReading;
import app.speed.WorkSpec;
import app.ui.CloseSuppressor;
import app.ui.OfferScreensKt;
import app.ui2.AppUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that reuses the first and second slots across kinds. Which casts apply depends on
 * kind, so the constructor and kind must match the branch that reads them.
 */
public final class ActionLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Kind 4: first holds the text and second the action.
     */
    public ActionLambda(String text, boolean flag, Function0 action, int changed) {
        this.kind = 4;
        this.first = text;
        this.flag = flag;
        this.second = action;
    }

    /**
     * Kind 2 stores midiSend in second and the callback in first, the reverse of parameter order.
     */
    public ActionLambda(boolean flag, MidiSend midiSend, Function1 callback, int changed) {
        this.kind = 2;
        this.flag = flag;
        this.second = midiSend;
        this.first = callback;
    }

    /**
     * The caller picks the kind. This suits kinds 0 and 5, where second is a CardData or a
     * Summary.
     */
    public ActionLambda(Object second, Object first, boolean flag, int changed, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.flag = flag;
    }

    /**
     * The caller picks the kind. first holds a Modifier, as kind 3 and the default branch expect.
     */
    public ActionLambda(Object second, boolean flag, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.second = second;
        this.flag = flag;
        this.first = modifier;
    }

    /**
     * Kind 1: both slots hold strings, in parameter order.
     */
    public ActionLambda(int changed, String first, String second, boolean flag) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /**
     * Every kind goes to the typed overload below.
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
                String text = (String) this.first;
                boolean flag = this.flag;
                AdviceScreensKt.showConfirmDialog((CardData) this.second, text, flag, composer, flags);
                break;
            }
            case 1: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                String value = (String) this.second;
                boolean flag = this.flag;
                OfferScreensKt.StatusChip((String) this.first, value, flag, composer, flags);
                break;
            }
            case 2: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                MidiSend midiSend = (MidiSend) this.second;
                Function1 callback = (Function1) this.first;
                CloseSuppressor.MidiSendRow(this.flag, midiSend, callback, composer, flags);
                break;
            }
            case 3: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                boolean flag = this.flag;
                Modifier modifier = (Modifier) this.first;
                AppUiHelpers.RenderOfferCard((Thresholds) this.second, flag, modifier, composer, flags);
                break;
            }
            case 4: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                androidx.work.C_2.d((String) this.first, this.flag, (Function0) this.second, composer, flags);
                break;
            }
            case 5: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                WorkSpec workSpec = (WorkSpec) this.first;
                boolean flag = this.flag;
                AppUi.showSpeedSection((Summary) this.second, workSpec, flag, composer, flags);
                break;
            }
            default: {
                // 385 is odd, so bit 0 is set as in the other branches. Bits 7 and 8 are also set
                // (128 + 256).
                int flags = RecomposeScopeImplKt.updateChangedFlags(385);
                boolean flag = this.flag;
                Modifier modifier = (Modifier) this.first;
                androidx.work.C_2.o((SpeedReading) this.second, flag, modifier, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
