/*
 * Copies the captured row's shift id into a MutableState each time it runs, overwriting any
 * earlier value.
 */
package app.actions;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueCopyAction implements Function0 {
    public final ShiftRow source;
    public final MutableState target;

    public ValueCopyAction(ShiftRow shiftRow, MutableState state) {
        this.source = shiftRow;
        this.target = state;
    }

    @Override
    public Object invoke() {
        // Both source and its shift are dereferenced directly, so neither may be null.
        String shiftId = this.source.shift.shiftId;
        this.target.setValue(shiftId);
        return Unit.INSTANCE;
    }
}
