/*
 * Each call runs the prepared query once on the DAO's database, walks the cursor into an ArrayList
 * and closes the cursor in a finally block, so an error from a column lookup or a row read still
 * frees it. Every kind except 1 also releases the statement in that finally block, while kind 1
 * leaves release to finalize. The three UberTrip branches map columns identically and differ only
 * in where the statement is released.
 */
package app.ride;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.galletia.ridesentinel.data.AppDb_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one prepared read query and turns its rows into a list. kind picks the row shape: 0 gives
 * the first column of each row as a String, and every other kind gives UberTrip rows built from
 * named columns.
 */
public final class TripQueryCallable implements Callable<Object> {
   /**
    * Selects the branch in both call and finalize, so the two methods must agree on which kinds
    * release early and which release late.
    */
   public final int kind;
   /**
    * Supplies the database the query runs against; no other field of it is read here.
    */
   public final DaoProvider dao;
   /**
    * Any arguments must be bound before call, since nothing here binds them; when it is released
    * depends on kind.
    */
   public final RoomSQLiteQuery statement;

   /**
    * Stores the arguments only; the query runs when call is invoked.
    */
   public TripQueryCallable(DaoProvider dao, RoomSQLiteQuery statement, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.statement = statement;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
      case 0: {
         AppDb_Impl database = this.dao.database;
         RoomSQLiteQuery statement = this.statement;
         // false tells Room not to copy the cursor into memory, and null passes no cancellation
         // signal, so the query cannot be cancelled from here.
         Cursor cursor = DBUtil.query(database, statement, false, null);
         ArrayList list;
         try {
            // Capacity equals the row count, so the list never regrows; an empty result gives an
            // empty list rather than null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               // Reads column 0 by position, so the query's first selected column decides what is
               // collected, whatever its name.
               list.add(cursor.getString(0));
            }
         } finally {
            // The cursor is closed before the statement is released, on success and on error
            // alike.
            cursor.close();
            // Release lets Room reuse the RoomSQLiteQuery object, so it must not be used after
            // this point.
            statement.release();
         }
         return list;
      }
      case 1: {
         // The statement is released in finalize() for this kind.
         Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
         ArrayList list;
         try {
            // getColumnIndexOrThrow throws if a column is missing from the result, before any row
            // is read, and the finally block still closes the cursor. Lookups run once, outside
            // the row loop.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int tripIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            int requestTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requestTimeUtcMs");
            int dropoffTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffTimeUtcMs");
            int fareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fare");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distanceKm");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationMin");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int pickupAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupAddress");
            int dropoffAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffAddress");
            int pickupFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupFsa");
            int dropoffFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffFsa");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int dowHourIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dowHour");
            int fareSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fareSource");
            int tipsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tips");
            int fromPaymentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromPayments");
            list = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once and an empty
            // cursor skips the loop.
            while (cursor.moveToNext()) {
               // id and tripId are read without an isNull check. Every later column maps SQL NULL
               // to a Java null, so UberTrip receives null rather than 0 or 0.0 for a missing
               // value.
               long id = cursor.getLong(idIndex);
               String tripId = cursor.getString(tripIdIndex);
               boolean requestTimeNull = cursor.isNull(requestTimeIndex);
               // Stays null unless the fromPayments column holds a value, in which case it is set
               // below.
               Boolean fromPayments = null;
               // A stored value of 5000 becomes Long 5000; a NULL value gives null.
               Long requestTime = requestTimeNull ? null : Long.valueOf(cursor.getLong(requestTimeIndex));
               Long dropoffTime = cursor.isNull(dropoffTimeIndex) ? null : Long.valueOf(cursor.getLong(dropoffTimeIndex));
               Double fare = cursor.isNull(fareIndex) ? null : Double.valueOf(cursor.getDouble(fareIndex));
               Double distanceKm = cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex));
               // Values are passed through as read, so a durationMin of 12.5 stays 12.5 with no
               // unit conversion.
               Double durationMin = cursor.isNull(durationIndex) ? null : Double.valueOf(cursor.getDouble(durationIndex));
               // Strings are passed as read; an empty string stays empty and is not turned into
               // null.
               String city = cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex);
               String pickupAddress = cursor.isNull(pickupAddressIndex) ? null : cursor.getString(pickupAddressIndex);
               String dropoffAddress = cursor.isNull(dropoffAddressIndex) ? null : cursor.getString(dropoffAddressIndex);
               String pickupFsa = cursor.isNull(pickupFsaIndex) ? null : cursor.getString(pickupFsaIndex);
               String dropoffFsa = cursor.isNull(dropoffFsaIndex) ? null : cursor.getString(dropoffFsaIndex);
               String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
               Integer dowHour;
               if (cursor.isNull(dowHourIndex)) {
                  dowHour = null;
               } else {
                  // Boxed from getInt, so a dowHour of 37 becomes Integer 37; no range check is
                  // made.
                  dowHour = cursor.getInt(dowHourIndex);
               }
               String fareSource;
               if (cursor.isNull(fareSourceIndex)) {
                  fareSource = null;
               } else {
                  fareSource = cursor.getString(fareSourceIndex);
               }
               Double tips;
               if (cursor.isNull(tipsIndex)) {
                  tips = null;
               } else {
                  // A tips value of 0 gives Double 0.0, which is distinct from the null produced
                  // by SQL NULL.
                  tips = cursor.getDouble(tipsIndex);
               }
               Integer fromPaymentsRaw;
               if (cursor.isNull(fromPaymentsIndex)) {
                  fromPaymentsRaw = null;
               } else {
                  // Read as an int first so the next step can turn it into a Boolean.
                  fromPaymentsRaw = cursor.getInt(fromPaymentsIndex);
               }
               if (fromPaymentsRaw != null) {
                  // Any non-zero integer counts as true: 1 and -1 both give true, 0 gives false,
                  // and NULL leaves null.
                  fromPayments = fromPaymentsRaw.intValue() != 0;
               }
               // Argument order must match the UberTrip constructor and follows the column
               // lookups above, 17 values in all.
               list.add(new UberTrip(id, tripId, requestTime, dropoffTime, fare, distanceKm, durationMin, city, pickupAddress, dropoffAddress, pickupFsa, dropoffFsa, status, dowHour, fareSource, tips, fromPayments));
            }
         } finally {
            // Only the cursor is closed here, so the statement is still held after call returns,
            // including when a lookup throws.
            cursor.close();
         }
         // Trips come back in cursor order; an empty result gives an empty list.
         return list;
      }
      // Same column mapping and null handling as kind 1, but the statement is released in the
      // finally block right after the cursor closes.
      case 2: {
         AppDb_Impl database = this.dao.database;
         RoomSQLiteQuery statement = this.statement;
         Cursor cursor = DBUtil.query(database, statement, false, null);
         ArrayList list;
         try {
            // A missing column throws here, and the finally block then closes the cursor and
            // releases the statement.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int tripIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            int requestTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requestTimeUtcMs");
            int dropoffTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffTimeUtcMs");
            int fareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fare");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distanceKm");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationMin");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int pickupAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupAddress");
            int dropoffAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffAddress");
            int pickupFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupFsa");
            int dropoffFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffFsa");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int dowHourIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dowHour");
            int fareSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fareSource");
            int tipsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tips");
            int fromPaymentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromPayments");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               // Row reads from here to the add match kind 1 line for line, so a change to the
               // mapping has to be made in all three UberTrip branches.
               long id = cursor.getLong(idIndex);
               String tripId = cursor.getString(tripIdIndex);
               boolean requestTimeNull = cursor.isNull(requestTimeIndex);
               Boolean fromPayments = null;
               Long requestTime = requestTimeNull ? null : Long.valueOf(cursor.getLong(requestTimeIndex));
               Long dropoffTime = cursor.isNull(dropoffTimeIndex) ? null : Long.valueOf(cursor.getLong(dropoffTimeIndex));
               Double fare = cursor.isNull(fareIndex) ? null : Double.valueOf(cursor.getDouble(fareIndex));
               Double distanceKm = cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex));
               Double durationMin = cursor.isNull(durationIndex) ? null : Double.valueOf(cursor.getDouble(durationIndex));
               String city = cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex);
               String pickupAddress = cursor.isNull(pickupAddressIndex) ? null : cursor.getString(pickupAddressIndex);
               String dropoffAddress = cursor.isNull(dropoffAddressIndex) ? null : cursor.getString(dropoffAddressIndex);
               String pickupFsa = cursor.isNull(pickupFsaIndex) ? null : cursor.getString(pickupFsaIndex);
               String dropoffFsa = cursor.isNull(dropoffFsaIndex) ? null : cursor.getString(dropoffFsaIndex);
               String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
               Integer dowHour;
               if (cursor.isNull(dowHourIndex)) {
                  dowHour = null;
               } else {
                  dowHour = cursor.getInt(dowHourIndex);
               }
               String fareSource;
               if (cursor.isNull(fareSourceIndex)) {
                  fareSource = null;
               } else {
                  fareSource = cursor.getString(fareSourceIndex);
               }
               Double tips;
               if (cursor.isNull(tipsIndex)) {
                  tips = null;
               } else {
                  tips = cursor.getDouble(tipsIndex);
               }
               Integer fromPaymentsRaw;
               if (cursor.isNull(fromPaymentsIndex)) {
                  fromPaymentsRaw = null;
               } else {
                  fromPaymentsRaw = cursor.getInt(fromPaymentsIndex);
               }
               if (fromPaymentsRaw != null) {
                  fromPayments = fromPaymentsRaw.intValue() != 0;
               }
               // Same 17-argument order as kind 1.
               list.add(new UberTrip(id, tripId, requestTime, dropoffTime, fare, distanceKm, durationMin, city, pickupAddress, dropoffAddress, pickupFsa, dropoffFsa, status, dowHour, fareSource, tips, fromPayments));
            }
         } finally {
            cursor.close();
            // Released on every path, so finalize has nothing to do for this kind.
            statement.release();
         }
         return list;
      }
      // Reached by every kind other than 0, 1 and 2, negatives included, and behaves exactly like
      // kind 2.
      default: {
         AppDb_Impl database = this.dao.database;
         RoomSQLiteQuery statement = this.statement;
         // Runs with the same Room options as the other kinds: no memory copy and no cancellation
         // signal.
         Cursor cursor = DBUtil.query(database, statement, false, null);
         ArrayList list;
         try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int tripIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            int requestTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requestTimeUtcMs");
            int dropoffTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffTimeUtcMs");
            int fareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fare");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distanceKm");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationMin");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int pickupAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupAddress");
            int dropoffAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffAddress");
            int pickupFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupFsa");
            int dropoffFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffFsa");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int dowHourIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dowHour");
            int fareSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fareSource");
            int tipsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tips");
            int fromPaymentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromPayments");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               long id = cursor.getLong(idIndex);
               String tripId = cursor.getString(tripIdIndex);
               boolean requestTimeNull = cursor.isNull(requestTimeIndex);
               Boolean fromPayments = null;
               Long requestTime = requestTimeNull ? null : Long.valueOf(cursor.getLong(requestTimeIndex));
               Long dropoffTime = cursor.isNull(dropoffTimeIndex) ? null : Long.valueOf(cursor.getLong(dropoffTimeIndex));
               Double fare = cursor.isNull(fareIndex) ? null : Double.valueOf(cursor.getDouble(fareIndex));
               Double distanceKm = cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex));
               Double durationMin = cursor.isNull(durationIndex) ? null : Double.valueOf(cursor.getDouble(durationIndex));
               String city = cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex);
               String pickupAddress = cursor.isNull(pickupAddressIndex) ? null : cursor.getString(pickupAddressIndex);
               String dropoffAddress = cursor.isNull(dropoffAddressIndex) ? null : cursor.getString(dropoffAddressIndex);
               String pickupFsa = cursor.isNull(pickupFsaIndex) ? null : cursor.getString(pickupFsaIndex);
               String dropoffFsa = cursor.isNull(dropoffFsaIndex) ? null : cursor.getString(dropoffFsaIndex);
               String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
               Integer dowHour;
               if (cursor.isNull(dowHourIndex)) {
                  dowHour = null;
               } else {
                  dowHour = cursor.getInt(dowHourIndex);
               }
               String fareSource;
               if (cursor.isNull(fareSourceIndex)) {
                  fareSource = null;
               } else {
                  fareSource = cursor.getString(fareSourceIndex);
               }
               Double tips;
               if (cursor.isNull(tipsIndex)) {
                  tips = null;
               } else {
                  tips = cursor.getDouble(tipsIndex);
               }
               Integer fromPaymentsRaw;
               if (cursor.isNull(fromPaymentsIndex)) {
                  fromPaymentsRaw = null;
               } else {
                  fromPaymentsRaw = cursor.getInt(fromPaymentsIndex);
               }
               if (fromPaymentsRaw != null) {
                  fromPayments = fromPaymentsRaw.intValue() != 0;
               }
               // Must keep the same argument order as the other two UberTrip branches.
               list.add(new UberTrip(id, tripId, requestTime, dropoffTime, fare, distanceKm, durationMin, city, pickupAddress, dropoffAddress, pickupFsa, dropoffFsa, status, dowHour, fareSource, tips, fromPayments));
            }
         } finally {
            cursor.close();
            // As in kind 2, release follows close, so the statement is returned even when a row
            // read throws.
            statement.release();
         }
         return list;
      }
      }
   }

   /**
    * finalize is called by the garbage collector at no fixed time, so for kind 1 the statement is
    * released only once this object is collected.
    */
   @Override
   public void finalize() throws Throwable {
      // Branches on the same kind field as call, so each kind releases its statement in exactly
      // one place.
      switch(this.kind) {
      case 1:
         // Kind 1 returns here without calling super.finalize; Object.finalize does nothing, so no
         // work is skipped.
         this.statement.release();
         return;
      default:
         // Other kinds released their statement in call, so only the superclass finalize runs.
         super.finalize();
         return;
      }
   }
}
