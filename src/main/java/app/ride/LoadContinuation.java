/*
 * Keeps the suspended state of AppSupport.preloadState, carrying an AppSupport and one object
 * across a suspension. Resuming stores the result, sets label's high bit and calls
 * preloadState(null, this).
 */
package app.ride;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
   public AppSupport L$0;
   public Object L$1;
   public Object result;
   public int label;
   public final AppSupport this$0;

   public LoadContinuation(AppSupport support, ContinuationImpl continuation) {
      super(continuation);
      this.this$0 = support;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.preloadState(null, this);
   }
}
