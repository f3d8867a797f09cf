/*
 * Supplies initial Compose state from a Shift: mode 0 gives a long state with startMs, mode 1 a
 * long state with endMs, and any other mode a state holding the note.
 */
package app.actions;

import app.earnings.Shift;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

public final class ValueGetter implements Function0 {
    public final Shift source;
    public final int mode;

    public ValueGetter(final Shift shift, final int mode) {
        this.mode = mode;
        this.source = shift;
    }
    @Override
    public Object invoke() {
        return switch (mode) {
            case 0:
                yield SnapshotLongStateKt.mutableLongStateOf(source.startMs);
            case 1:
                Long date = source.endMs;
                // A null endMs becomes 0L, so the state always starts with a number.
                yield SnapshotLongStateKt.mutableLongStateOf(date != null ? date.longValue() : 0L);
            default:
                yield SnapshotStateKt.mutableStateOf(source.note, SnapshotStateKt.structuralEqualityPolicy());
        };
    }
}
