package app.ride;

public abstract class Defaults {
   /**
    * Shared static instances, so every user sees the same objects.
    */
   public static final W4.c0_2 EMPTY_MASKED = W4.Q_2.b(null);

   public static final W4.c0_2 EMPTY_BACKED = W4.Q_2.b(Boolean.FALSE);
}
