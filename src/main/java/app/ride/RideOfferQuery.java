/*
 * Runs one prepared Room query against the database of an AbRecordDao and returns the rows as a
 * list of AbRecord. call() first resolves the nine column indices by name, then walks the cursor
 * in order and builds one record per row. The cursor is closed and the query released whether or
 * not reading succeeds. Integer flags become booleans, with nonzero meaning true, and NULL columns
 * become null fields.
 */
package app.ride;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galletia.ridesentinel.data.AppDb_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the given query on the repository's database and maps every row to an AbRecord. Both
 * branches do the same mapping; any kind other than 0 takes the second one.
 */
public final class RideOfferQuery implements Callable {
   public final int kind;
   public final AbRecordDao this$0;
   /**
    * call() releases this query in its finally block, so each instance runs its query once.
    */
   public final RoomSQLiteQuery query;

   public RideOfferQuery(AbRecordDao repository, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.this$0 = repository;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0:
            {
               AppDb_Impl database = this.this$0.database;
               RoomSQLiteQuery statement = this.query;
               // No in-memory copy of the cursor and no cancellation signal, so rows are read from
               // the live cursor.
               Cursor cursor = DBUtil.query(database, statement, false, null);
               ArrayList offers;
               try {
                  // Columns are found by name, so their order in the SELECT does not matter; a
                  // missing column throws before any row is read, and the finally block still
                  // closes the cursor.
                  int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestampMs");
                  int fareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fare");
                  int pickupColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pickupKm");
                  int dropoffColumn = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffFsa");
                  int engineAcceptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "engineAccept");
                  int userAcceptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userAccept");
                  int scoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "score");
                  int offerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "offerId");
                  // Presized to the row count; an empty result gives an empty list, never null.
                  offers = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idColumn);
                     long timestampMs = cursor.getLong(timestampColumn);
                     double fare = cursor.getDouble(fareColumn);
                     double pickupKm = cursor.getDouble(pickupColumn);
                     // A NULL dropoffFsa becomes null rather than being read with getString.
                     boolean dropoffMissing = cursor.isNull(dropoffColumn);
                     // offerId stays null unless its column holds a value.
                     Long offerId = null;
                     String dropoffFsa = dropoffMissing ? null : cursor.getString(dropoffColumn);
                     int engineAcceptValue = cursor.getInt(engineAcceptColumn);
                     boolean engineAccept = false;
                     boolean userAccept = true;
                     // Any nonzero value counts as true: 0 gives false, 1 or 2 give true.
                     if (engineAcceptValue != 0) {
                        engineAccept = true;
                     }
                     // userAccept starts true and flips only on exactly 0, which is the same
                     // nonzero-is-true rule written the other way.
                     if (cursor.getInt(userAcceptColumn) == 0) {
                        userAccept = false;
                     }
                     double score = cursor.getDouble(scoreColumn);
                     if (!cursor.isNull(offerIdColumn)) {
                        offerId = cursor.getLong(offerIdColumn);
                     }
                     // The list keeps the row order that the query returns.
                     offers.add(new AbRecord(id, timestampMs, fare, pickupKm, dropoffFsa, engineAccept, userAccept, score, offerId));
                  }
               } finally {
                  // Runs on success and on exceptions, so the cursor is closed before the query is
                  // released.
                  cursor.close();
                  statement.release();
               }
               return offers;
            }
         default:
            {
               AppDb_Impl database = this.this$0.database;
               RoomSQLiteQuery statement = this.query;
               // Same path as the first branch; a change to the column mapping keeps the branches
               // alike only if it is made in both.
               Cursor cursor = DBUtil.query(database, statement, false, null);
               ArrayList offers;
               try {
                  int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestampMs");
                  int fareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fare");
                  int pickupColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pickupKm");
                  int dropoffColumn = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffFsa");
                  int engineAcceptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "engineAccept");
                  int userAcceptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userAccept");
                  int scoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "score");
                  int offerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "offerId");
                  // Presized to the row count; an empty result yields an empty list.
                  offers = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idColumn);
                     long timestampMs = cursor.getLong(timestampColumn);
                     double fare = cursor.getDouble(fareColumn);
                     double pickupKm = cursor.getDouble(pickupColumn);
                     boolean dropoffMissing = cursor.isNull(dropoffColumn);
                     Long offerId = null;
                     String dropoffFsa = dropoffMissing ? null : cursor.getString(dropoffColumn);
                     int engineAcceptValue = cursor.getInt(engineAcceptColumn);
                     boolean engineAccept = false;
                     boolean userAccept = true;
                     // As above, nonzero engineAccept is true and 0 is false.
                     if (engineAcceptValue != 0) {
                        engineAccept = true;
                     }
                     // userAccept becomes false only on exactly 0.
                     if (cursor.getInt(userAcceptColumn) == 0) {
                        userAccept = false;
                     }
                     double score = cursor.getDouble(scoreColumn);
                     if (!cursor.isNull(offerIdColumn)) {
                        offerId = cursor.getLong(offerIdColumn);
                     }
                     // Records are added in cursor order.
                     offers.add(new AbRecord(id, timestampMs, fare, pickupKm, dropoffFsa, engineAccept, userAccept, score, offerId));
                  }
               } finally {
                  // Closing and releasing also happen when mapping throws.
                  cursor.close();
                  statement.release();
               }
               return offers;
            }
      }
   }
}
