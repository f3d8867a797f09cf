/*
 * Supplies the text from Logger.dump() when isReporting is true and null otherwise. An exception
 * thrown by dump is caught and also gives null, so invoke does not pass that exception on.
 */
package app.ride;

import logging.Logger;

public final class SafeStringProvider implements kotlin.jvm.functions.Function0 {
   public final boolean isReporting;

   public SafeStringProvider(final boolean isReporting, final kotlinx.coroutines.CoroutineScope scope) {
      this.isReporting = isReporting;
   }

   @Override
   public final Object invoke() {
      boolean isReporting = this.isReporting;
      Object value = null;
      if(isReporting) {
         Object fetched;
         try {
            fetched = Logger.dump();
         } catch (Throwable e) {
            fetched = kotlin.ResultKt.createFailure(e);
         }
         if(!(fetched instanceof kotlin.Result.Failure)) {
            value = fetched;
         }

         value = (String)value;
      }

      return value;
   }
}
