/*
 * Zero-argument action that copies the source Shift's shiftId into a Compose state.
 */
package app.actions;

import app.earnings.Shift;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTextAction implements Function0 {

    public final Shift source;
    public final MutableState state;

    public final int mode;

    /**
     * The Shift may be null only for modes other than 0 and 1.
     */
    public SetTextAction(Shift source, MutableState state, final int mode) {
        this.mode = mode;
        this.source = source;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Modes 0 and 1 read source directly and throw NullPointerException when it is null.
        switch (this.mode) {
            case 0: {
                String name = this.source.shiftId;
                state.setValue(name);
                return Unit.INSTANCE;
            }
            case 1: {
                String name = this.source.shiftId;
                state.setValue(name);
                return Unit.INSTANCE;
            }
            default: {
                Shift shift = this.source;
                // Other modes leave the state untouched when there is no Shift.
                if (shift != null) {
                    String name = shift.shiftId;
                    state.setValue(name);
                }
                return Unit.INSTANCE;
            }
        }

    }
}
