/*
 * Keeps the suspended state of Database.getOrFetch, carrying a Database and a long across a
 * suspension. Resuming stores the result, sets label's high bit and calls getOrFetch(false, this).
 */
package app.ride;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LicenseCheckContinuation extends ContinuationImpl {
   public Database L$0;
   public long J$0;
   public Object result;
   public int label;
   public final Database this$0;

   public LicenseCheckContinuation(Database database, ContinuationImpl continuation) {
      super(continuation);
      this.this$0 = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.getOrFetch(false, this);
   }
}
