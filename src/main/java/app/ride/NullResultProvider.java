/*
 * A shared, stateless no-argument function whose invoke returns null every time; INSTANCE lets
 * callers reuse one object.
 */
package app.ride;

import kotlin.jvm.functions.Function0;

public final class NullResultProvider implements Function0 {
   public static final NullResultProvider INSTANCE = new NullResultProvider();

   @Override
   public final Object invoke() {
      return null;
   }
}
