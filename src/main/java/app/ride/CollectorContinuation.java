/*
 * Keeps the suspended state of StateTransformer.emit. On resume it stores the result and sets the
 * high bit of label to mark a resumption, then calls emit again with a null value and this frame.
 */
package app.ride;

import app.settings.StateTransformer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectorContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final StateTransformer this$0;

   public CollectorContinuation(StateTransformer transformer, Continuation continuation) {
      super(continuation);
      this.this$0 = transformer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
