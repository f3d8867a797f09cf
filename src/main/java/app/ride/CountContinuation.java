/*
 * Suspend-state holder for StateTransformer.transform. It stores the resumed value, sets the
 * resume bit in label and calls transform again with a null first argument and itself.
 */
package app.ride;

import coroutines.Continuation;
import internal.ContinuationImpl;
import app.settings.StateTransformer;

public final class CountContinuation extends ContinuationImpl {
    public int label;
    public final StateTransformer transformer;
    public Object value;

    public CountContinuation(StateTransformer stateTransformer, Continuation continuation) {
        super(continuation);
        this.transformer = stateTransformer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The resumed result goes into value, because this class has no separate result field.
        this.label |= Integer.MIN_VALUE;
        return this.transformer.transform(null, this);
    }
}
