/*
 * Runs one trip write under a transaction on the DAO's database. Kind 0 deletes the uber_trips
 * rows whose tripId is in the list and returns the deleted count. Any other kind inserts each list
 * element through tripWriter and returns the new row ids in list order. A thrown error leaves the
 * transaction unmarked, so endTransaction rolls it back.
 */
package app.ride;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.InsertAdapter;

import java.util.ArrayList;

import java.util.List;
import java.util.concurrent.Callable;

public final class TripWriteCallable implements Callable<Object> {
   public final int kind;
   public final DaoProvider dao;
   public final List tripIds;

   public TripWriteCallable(DaoProvider dao, List tripIds, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.tripIds = tripIds;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
      case 0: {
         StringBuilder builder = new StringBuilder();
         builder.append("DELETE FROM uber_trips WHERE tripId IN (");
         List ids = this.tripIds;
         StringUtil.appendPlaceholders(builder, ids.size());
         // For three ids, appendPlaceholders yields DELETE FROM uber_trips WHERE tripId IN
         // (?,?,?).
         String sql = builder.append(")").toString();
         DaoProvider dao = this.dao;
         SupportSQLiteStatement statement = dao.database.compileStatement(sql);
         int index = 1;
         for (String id : (List<String>) ids) {
            // Positions start at 1, so the first id binds to the first placeholder.
            statement.bindString(index, id);
            index++;
         }
         RoomDatabase database = dao.database;
         // setTransactionSuccessful() runs only when the statement succeeds, while endTransaction()
         // runs on every path.
         database.beginTransaction();
         Integer deleted;
         try {
            deleted = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
         return deleted;
      }
      default: {
         DaoProvider dao = this.dao;
         RoomDatabase database = dao.database;
         database.beginTransaction();
         ArrayList<Long> rowIds;
         try {
            InsertAdapter adapter = dao.tripWriter;
            Iterable items = this.tripIds;
            // One statement is acquired for the whole batch and rebound for each item, then
            // released before the transaction is marked successful.
            SupportSQLiteStatement statement = adapter.acquire();
            try {
               ArrayList<Long> builder = new ArrayList<Long>();
               for (Object item : items) {
                  adapter.bind(statement, item);
                  // Each executeInsert result is added in the same order as items, so the returned
                  // list lines up with the input.
                  builder.add(Long.valueOf(statement.executeInsert()));
               }
               rowIds = builder;
            } finally {
               adapter.release(statement);
            }
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
         return rowIds;
      }
      }
   }
}
