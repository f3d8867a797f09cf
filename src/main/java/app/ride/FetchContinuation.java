/*
 * Keeps the suspended state of RetryPolicy.retryWithBackoff. The L$ and I$ fields carry a list,
 * two functions and an int across a suspension. On resume it stores the result, sets label's high
 * bit and re-enters retryWithBackoff with null arguments and this frame.
 */
package app.ride;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FetchContinuation extends ContinuationImpl {
   public List L$0;
   public Function2 L$1;
   public Function1 L$2;
   public int I$0;
   public Object result;
   public int label;
   public final RetryPolicy this$0;

   public FetchContinuation(RetryPolicy policy, ContinuationImpl continuation) {
      super(continuation);
      this.this$0 = policy;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.retryWithBackoff(null, null, null, this);
   }
}
