/*
 * Collects a flow by writing each emitted value into the stored MutableState, returning at once
 * without suspending.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ValueSetter
implements FlowCollector {
    public final int kind;
    public final MutableState state;

    public ValueSetter(MutableState mutableState2, int kind) {
        this.kind = kind;
        this.state = mutableState2;
    }

    @Override
    public final Object emit(Object object, Continuation continuation2) {
        switch (this.kind) {
            case 0: {
                // Kind 0 reads the value as a Number and stores it as a Long, so an emitted
                // Integer 5 is stored as 5L. A non-number throws ClassCastException.
                this.state.setValue((Long)((Number)object).longValue());
                return Unit.INSTANCE;
            }
            case 1: {
                // Every other kind stores the emitted value unchanged.
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
            case 2: {
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
            default: {
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
        }
    }
}
