package app.ride;

import logging.Logger;

public final class SafeStringProvider implements J4.a_2 {
   public final boolean isReporting;

   public SafeStringProvider(final boolean isReporting, final T4.E_2 scope) {
      this.isReporting = isReporting;
   }

   @Override
   public final Object invoke() {
      boolean isReporting = this.isReporting;
      Object value = null;
      // When isReporting is false, nothing is dumped and null is returned. Exceptions from
      // Logger.dump are caught here, not thrown.
      if(isReporting) {
         Object fetched;
         try {
            fetched = Logger.dump();
         } catch (Throwable e) {
            fetched = w4.n_2.b(e);
         }
         if(!(fetched instanceof w4.l_2)) {
            value = fetched;
         }

         value = (String)value;
      }

      return value;
   }
}
