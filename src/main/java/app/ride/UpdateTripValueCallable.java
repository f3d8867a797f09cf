/*
 * Runs the tripDao shared statement once, binding the double note, the fare string and the tripId,
 * inside its own transaction, and returns Unit with the row count dropped.
 */
package app.ride;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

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
      // tripDao is the OfferSqlQuery created with argument 15 in DaoProvider.
      SharedSQLiteStatement query = dao.tripDao;
      RoomDatabase database = dao.database;
      // Binds note, fare and tripId to positions 1 to 3 before the transaction starts. query.release
      // runs on every path, after the transaction has ended.
      SupportSQLiteStatement statement = query.acquire();
      statement.bindDouble(1, this.note);
      // fare is bound as text, not as a number, at position 2.
      statement.bindString(2, this.fare);
      statement.bindString(3, this.tripId);
      try {
         database.beginTransaction();
         try {
            statement.executeUpdateDelete();
            // Success is marked only after the update, so an update that throws is rolled back by
            // endTransaction.
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } finally {
         query.release(statement);
      }
      return Unit.INSTANCE;
   }
}
