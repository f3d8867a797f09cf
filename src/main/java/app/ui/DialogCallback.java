package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Calls the captured callback with {@code false} (kind 0) or {@code true}
 * (any other kind), the captured state and the captured level.
 */
public final class DialogCallback implements Function0 {

    public final int kind;
    public final kotlin.jvm.functions.Function3 callback;
    public final kotlin.ranges.IntRange state;
    public final int level;

    public DialogCallback(kotlin.jvm.functions.Function3 callback, kotlin.ranges.IntRange state, int level, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
        this.level = level;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes FALSE and every other kind, including negatives, passes TRUE. The state
        // goes through unchanged, and level is boxed as an Integer.
        switch (kind) {
            case 0:
                callback.invoke(Boolean.FALSE, this.state, Integer.valueOf(this.level));
                return Unit.INSTANCE;
            default:
                callback.invoke(Boolean.TRUE, this.state, Integer.valueOf(this.level));
                return Unit.INSTANCE;
        }
    }

}
