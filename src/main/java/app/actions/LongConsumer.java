/*
 * Writes each Long it receives into a MutableLongState. All three kind branches run the same code,
 * so kind never changes the result.
 */
package app.actions;

import androidx.compose.runtime.MutableLongState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongConsumer implements Function1 {

    public final int kind;
    public final MutableLongState recorder;

    public LongConsumer(MutableLongState recorder, int kind) {
        this.kind = kind;
        this.recorder = recorder;
    }

    @Override
    public Object invoke(Object value) {
        Long boxed = (Long) value;
        switch (this.kind) {
            case 0: {
                // Unboxing throws NullPointerException on a null argument; any other value, such
                // as 1500, is stored unchanged as 1500.
                long millis = boxed;
                this.recorder.setLongValue(millis);
                return Unit.INSTANCE;
            }
            case 1: {
                long millis = boxed;
                this.recorder.setLongValue(millis);
                return Unit.INSTANCE;
            }
            default: {
                long millis = boxed;
                this.recorder.setLongValue(millis);
                return Unit.INSTANCE;
            }
        }
    }
}
