package app.ride;

import java.util.concurrent.Callable;

public final class UpdateTripValueCallable implements Callable<Object> {
   public final DaoProvider dao;
   public final double note;
   public final String fare;
   public final String tripId;

   public UpdateTripValueCallable(DaoProvider dao, double note, String fare, String tripId) {
      this.dao = dao;
      this.note = note;
      this.fare = fare;
      this.tripId = tripId;
   }

   @Override
   public final Object call() {
      DaoProvider dao = this.dao;
      Y1.z_2 query = dao.tripDao;
      Y1.s_2 database = dao.database;
      // Binds note, fare and tripId to positions 1 to 3 before the transaction starts. query.d
      // runs on every path, after the transaction has ended.
      d2.j_2 statement = query.a();
      statement.o(1, this.note);
      statement.k(2, this.fare);
      statement.k(3, this.tripId);
      try {
         database.c();
         try {
            statement.e();
            database.p();
         } finally {
            database.k();
         }
      } finally {
         query.d(statement);
      }
      return w4.s_2.a;
   }
}
