package app.ride;

import L2.Va;

import adapters.EntityAdapter;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Kind 0 deletes trips whose tripId is in the list and returns the deleted count. Any other kind
 * writes each element through the adapter and returns one row id per element, in order.
 */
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
         Va.F(ids.size(), builder);
         String sql = builder.append(")").toString();
         DaoProvider dao = this.dao;
         d2.j_2 statement = dao.database.d(sql);
         // SQL bind indexes are 1-based.
         int index = 1;
         for (String id : (List<String>) ids) {
            statement.k(index, id);
            index++;
         }
         Y1.s_2 database = dao.database;
         // database.p() runs only when the statement succeeds, while database.k() runs on every
         // path.
         database.c();
         Integer deleted;
         try {
            deleted = statement.e();
            database.p();
         } finally {
            database.k();
         }
         return deleted;
      }
      default: {
         DaoProvider dao = this.dao;
         Y1.s_2 database = dao.database;
         database.c();
         y4.b_2 rowIds;
         try {
            EntityAdapter adapter = dao.tripWriter;
            Iterable items = this.tripIds;
            d2.j_2 statement = adapter.a();
            try {
               y4.b_2 builder = x4.p_2.b();
               for (Object item : items) {
                  adapter.f(statement, item);
                  builder.add(Long.valueOf(statement.a()));
               }
               rowIds = x4.p_2.a(builder);
            } finally {
               // Runs even when binding or executing an element throws, before the outer finally.
               adapter.d(statement);
            }
            database.p();
         } finally {
            database.k();
         }
         return rowIds;
      }
      }
   }
}
