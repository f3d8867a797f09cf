/*
 * Keeps the suspended state of FlowWrapper.emit. Resuming stores the result and sets the high bit
 * of label as the resumption flag, then calls emit again with a null value and this frame.
 */
package app.ride;

import app.flow.FlowWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation2 extends ContinuationImpl {
   public Object result;
   public int label;
   public final FlowWrapper this$0;

   public FlowContinuation2(FlowWrapper wrapper, Continuation continuation) {
      super(continuation);
      this.this$0 = wrapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
