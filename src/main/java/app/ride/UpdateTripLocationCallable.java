package app.ride;

import java.util.concurrent.Callable;

public final class UpdateTripLocationCallable implements Callable<Object> {
   public final DaoProvider dao;
   public final double latitude;
   public final double longitude;
   public final String polyline;

   public UpdateTripLocationCallable(DaoProvider dao, double latitude, double longitude, String polyline) {
      this.dao = dao;
      this.latitude = latitude;
      this.longitude = longitude;
      this.polyline = polyline;
   }

   @Override
   public final Object call() {
      DaoProvider dao = this.dao;
      Y1.z_2 query = dao.tripLinkDao;
      Y1.s_2 database = dao.database;
      // Positions 1 to 3 receive latitude, longitude and polyline in that order. query.d runs even
      // if the update throws, after the transaction has ended.
      d2.j_2 statement = query.a();
      statement.o(1, this.latitude);
      statement.o(2, this.longitude);
      statement.k(3, this.polyline);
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
