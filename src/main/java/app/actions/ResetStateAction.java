/*
 * Zero-argument action that writes one fixed value into a single Compose state, chosen by the mode
 * given at construction, and always returns Unit.INSTANCE. Most modes store a Boolean; a few store
 * null, one stores a string and one flips the current Boolean.
 */
package app.actions;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {

    /**
     * Mode 10 requires this state to hold a Boolean; the other modes only write to it.
     */
    public final MutableState state;

    public final int mode;

    /**
     * Repeated invocations in any mode except 10 write the same value again, so they leave the
     * state as after the first call.
     */
    public ResetStateAction(MutableState state, final int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Modes 0, 3 to 6, 12, 13, 15, 18 to 22, 24, 26 and the default write false; modes 7, 9,
        // 11, 14, 16, 17, 23, 25 and 28 write true.
        return switch (mode) {
            case 0:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            // Modes 1, 2 and 27 clear the state to null.
            case 1:
                state.setValue(null);
                yield Unit.INSTANCE;

            case 2:
                state.setValue(null);
                yield Unit.INSTANCE;

            case 3:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 4:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 5:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 6:

                state.setValue(Boolean.valueOf(false));
                yield  Unit.INSTANCE;


            case 7:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            // Writes the literal string "__day__", not a Boolean.
            case 8:
                state.setValue("__day__");
                yield Unit.INSTANCE;

            case 9:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            case 10:
                // Reads the current value as a Boolean and stores its negation, so true becomes
                // false and false becomes true; a null value fails on unboxing and a non-Boolean
                // fails the cast.
                state.setValue(Boolean.valueOf(!((Boolean)state.getValue()).booleanValue()));
                yield Unit.INSTANCE;

            case 11:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            case 12:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 13:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 14:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            case 15:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 16:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            case 17:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            case 18:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 19:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 20:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;
            case 21:
                 state.setValue(Boolean.valueOf(false));

                 yield Unit.INSTANCE;
            case 22:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 23:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            case 24:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 25:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            case 26:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;

            case 27:
                state.setValue(null);

                yield Unit.INSTANCE;

            case 28:
                state.setValue(Boolean.valueOf(true));
                yield Unit.INSTANCE;

            // Any mode outside 0 to 28, negatives included, writes false.
            default:
                state.setValue(Boolean.valueOf(false));
                yield Unit.INSTANCE;
        };

    }

}
