/*
 * Reads the loaded field of a LicenseSnapshot. create binds a fresh instance to the given value.
 * invoke casts its first argument to LicenseSnapshot, builds that instance and runs its body at
 * once, returning loaded without suspending.
 */
package app.ride;

public final class ResultReader extends C4.j_2 implements J4.e_2 {
   public Object snapshot;

   @Override
   public final A4.d_2 create(Object value, A4.d_2 completion) {
      ResultReader reader = new ResultReader(2, completion);
      reader.snapshot = value;
      return reader;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ResultReader)this.create((LicenseSnapshot) p1, (A4.d_2) p2)).invokeSuspend(w4.s_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      B4.a_2 suspended = B4.a_2.COROUTINE_SUSPENDED;
      w4.n_2.c(result);
      return ((LicenseSnapshot)this.snapshot).loaded;
   }

   public ResultReader(int arity, A4.d_2 completion) {
      super(arity, completion);
   }
}
