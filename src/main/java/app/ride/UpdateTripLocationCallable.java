/*
 * Runs the tripLinkDao shared statement once with a latitude, longitude and polyline inside its
 * own transaction and returns Unit, so callers get no row count.
 */
package app.ride;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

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
      // tripLinkDao is the OfferSqlQuery built with argument 16 in DaoProvider; its statement text
      // is not set here.
      SharedSQLiteStatement query = dao.tripLinkDao;
      RoomDatabase database = dao.database;
      // Positions 1 to 3 receive latitude, longitude and polyline in that order. query.release runs even
      // if the update throws, after the transaction has ended.
      SupportSQLiteStatement statement = query.acquire();
      statement.bindDouble(1, this.latitude);
      statement.bindDouble(2, this.longitude);
      statement.bindString(3, this.polyline);
      try {
         database.beginTransaction();
         try {
            // The number of rows changed is discarded; zero matching rows is not treated as an
            // error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } finally {
         query.release(statement);
      }
      // Unit is returned whether or not any row changed.
      return Unit.INSTANCE;
   }
}
