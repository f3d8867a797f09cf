/*
 * Wraps one Room database operation in a Callable. The constructor stores a type code and two
 * untyped arguments, and call() casts the first to a DAO and the second to that DAO's input, then
 * inserts, deletes or queries. Inserts run in a transaction on the DAO's database. Deletes borrow
 * a shared statement, bind one string and hand the statement back. The two reads turn every cursor
 * row into an OutcomeWatchRow or a SpeedEpisode. The type must match the argument classes, or a
 * cast throws ClassCastException. For type 19, the query given to the default read is released in
 * finalize rather than in call().
 */
package app.detect;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.InsertAdapter;
import app.ride.AbRecord;
import app.ride.AbRecordDao;
import app.ride.AppDaoSet;
import app.ride.DaoHolder;
import app.ride.ExpenseDao;
import app.ride.ExpenseEntity;
import app.ride.MapReportDao;
import app.ride.MapReportEntity;
import app.ride.OfferDao;
import app.ride.OfferFeedback;
import app.ride.OfferFeedbackDao;
import app.ride.OfferLogEntry;
import app.ride.OutcomeWatchDao;
import app.ride.OutcomeWatchRow;
import app.ride.RequestLogEntry;
import app.ride.RideEventDao;
import app.ride.SpeedEpisode;

import com.galletia.ridesentinel.data.AppDb_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs one database task of AppDb's DAOs, chosen by type, on its two arguments.
public final class DetectorTask implements Callable {
    /**
     * Picks the branch in call(). Values 1 to 18 each have a case; every other value, including
     * 19, runs the SpeedingEvent query in default.
     */
    public final int type;
    /**
     * The object each case casts and then reads its database and adapters from. In the default
     * case it must be a DaoHolder.
     */
    public final Object firstArg;
    /**
     * The case's input: one entity, a List of entities, a String key for the three deletes, or a
     * RoomSQLiteQuery for the two reads.
     */
    public final Object secondArg;

    /**
     * Nothing is checked here, so a type that does not match the argument classes only shows up
     * when call() casts them.
     */
    public DetectorTask(int type, Object first, Object second) {
        this.type = type;
        this.firstArg = first;
        this.secondArg = second;
    }

    /**
     * Write cases share one shape: begin a transaction, write, mark it successful, then end it in
     * finally. If the write throws, endTransaction runs without the success mark, so nothing is
     * committed and the exception propagates. Cases with nothing to return give
     * Unit.INSTANCE.
     */
    @Override
    public final Object call() {
        // The shared no-result value returned by every write that has no id to give back.
        Unit unit = Unit.INSTANCE;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (this.type) {
            case 1: {
                // Case 1: first must be an AbRecordDao and second a single AbRecord.
                AbRecordDao repository = (AbRecordDao) first;
                RoomDatabase db = repository.database;
                db.beginTransaction();
                Long id;
                try {
                    // insertAndReturnId yields the new row's id as a Long. The cast of second
                    // happens here, inside try, so a wrong input type also ends the transaction
                    // without committing.
                    id = repository.adapter.insertAndReturnId((AbRecord) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Reached only after endTransaction has run. If the insert threw, this line is
                // skipped and the exception leaves call().
                return id;
            }
            // Case 2 writes a List of AbRecord in one transaction, so a failure on any element
            // rolls back the elements already written.
            case 2: {
                AbRecordDao repository = (AbRecordDao) first;
                RoomDatabase db = repository.database;
                db.beginTransaction();
                try {
                    repository.adapter.insert((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Writes the expense through updateAdapter (replacing one with the same id) inside a
            // transaction.
            case 3: {
                ExpenseDao repository = (ExpenseDao) first;
                RoomDatabase db = repository.db;
                db.beginTransaction();
                try {
                    repository.updateAdapter.insert((ExpenseEntity) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Case 4 writes a List of expenses through insertAdapter, which is not the adapter
            // that case 3 uses.
            case 4: {
                ExpenseDao repository = (ExpenseDao) first;
                RoomDatabase db = repository.db;
                db.beginTransaction();
                try {
                    repository.insertAdapter.insert((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Case 5 deletes by a String key through the ExpenseDao's shared delete statement.
            case 5: {
                ExpenseDao repository = (ExpenseDao) first;
                RoomDatabase db = repository.db;
                SharedSQLiteStatement statement = repository.deleteStatement;
                // acquire lends out the DAO's compiled delete statement. The outer finally below
                // returns it with release once the try has been entered.
                SupportSQLiteStatement bound = statement.acquire();
                // SQLite placeholders are numbered from 1, so this binds second to the first
                // placeholder. For a key of e42, the delete runs with that value.
                bound.bindString(1, (String) second);
                try {
                    // The transaction is opened inside the outer try so that release still runs if
                    // beginTransaction or execute throws.
                    db.beginTransaction();
                    try {
                        bound.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    // Hands the statement back to the shared statement, so the next delete can
                    // reuse it instead of compiling a new one.
                    statement.release(bound);
                }
                return unit;
            }
            // Case 6 inserts one MapReportEntity through mapReportInserter in its own transaction
            // and returns no id.
            case 6: {
                MapReportDao dao = (MapReportDao) first;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                try {
                    dao.mapReportInserter.insert((MapReportEntity) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Same acquire, bind, execute and release order as case 5, on the MapReportDao delete
            // statement.
            case 7: {
                MapReportDao dao = (MapReportDao) first;
                RoomDatabase db = dao.database;
                SharedSQLiteStatement statement = dao.deleteAdapter;
                SupportSQLiteStatement bound = statement.acquire();
                bound.bindString(1, (String) second);
                try {
                    db.beginTransaction();
                    try {
                        bound.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    statement.release(bound);
                }
                return unit;
            }
            // Same as case 1 for OfferLogEntry: returns the new id.
            case 8: {
                OfferDao dao = (OfferDao) first;
                RoomDatabase db = dao.__db;
                db.beginTransaction();
                Long id;
                try {
                    id = dao.__insertAdapter.insertAndReturnId((OfferLogEntry) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            // Case 9 is the List form of case 8, through the same __insertAdapter. A failure on
            // any element rolls back the ones already written.
            case 9: {
                OfferDao dao = (OfferDao) first;
                RoomDatabase db = dao.__db;
                db.beginTransaction();
                try {
                    dao.__insertAdapter.insert((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Case 10 inserts one OfferFeedback and returns its new row id, in the same shape as
            // case 1.
            case 10: {
                OfferFeedbackDao dao = (OfferFeedbackDao) first;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                Long id;
                try {
                    id = dao.adapter.insertAndReturnId((OfferFeedback) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            // Case 11 writes a List of OfferFeedback in a single transaction.
            case 11: {
                OfferFeedbackDao dao = (OfferFeedbackDao) first;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                try {
                    dao.adapter.insert((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Case 12 inserts one OutcomeWatchRow. Unlike cases 1, 8, 10, 15 and 18, it returns no
            // id.
            case 12: {
                OutcomeWatchDao dao = (OutcomeWatchDao) first;
                RoomDatabase db = dao.db;
                db.beginTransaction();
                try {
                    dao.adapter.insert((OutcomeWatchRow) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Same delete order as case 5, on the OutcomeWatchDao statement.
            case 13: {
                OutcomeWatchDao dao = (OutcomeWatchDao) first;
                RoomDatabase db = dao.db;
                SharedSQLiteStatement statement = dao.deleteStatement;
                SupportSQLiteStatement bound = statement.acquire();
                bound.bindString(1, (String) second);
                try {
                    db.beginTransaction();
                    try {
                        bound.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    statement.release(bound);
                }
                return unit;
            }
            // Case 14 runs the given query on the OutcomeWatchDao's database and maps every row to
            // an OutcomeWatchRow. No transaction is opened for this read.
            case 14: {
                AppDb_Impl db = ((OutcomeWatchDao) first).db;
                RoomSQLiteQuery query = (RoomSQLiteQuery) second;
                // false asks Room not to copy the cursor into memory first, and null passes no
                // cancellation signal.
                Cursor cursor = DBUtil.query(db, query, false, null);
                ArrayList<OutcomeWatchRow> arrayList;
                try {
                    // Each lookup throws IllegalArgumentException when the result lacks that
                    // column, so the query must select all fourteen named columns. The finally
                    // still closes the cursor and releases the query.
                    int sigIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sig");
                    int offerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offerId");
                    int seenAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seenAtMs");
                    int engineAcceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "engineAccept");
                    int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
                    int fareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fare");
                    int pickupKmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupKm");
                    int pickupFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupFsa");
                    int dropoffFsaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffFsa");
                    int pickupTokensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickupTokens");
                    int dropoffTokensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropoffTokens");
                    int creditedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creditedAtMs");
                    int confidenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confidence");
                    int rivalOfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rivalOf");
                    // Sized to the row count so the list does not grow while it fills. An empty
                    // result gives an empty list, not null.
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String sig = cursor.getString(sigIndex);
                        // Nullable columns are tested with isNull first, so a SQL NULL becomes a
                        // Java null rather than a number.
                        Long offerId = cursor.isNull(offerIdIndex) ? null : Long.valueOf(cursor.getLong(offerIdIndex));
                        long seenAtMs = cursor.getLong(seenAtIndex);
                        // engineAccept is stored as an integer: 0 maps to false, and any other
                        // value, such as 1, maps to true. pickupFsa, dropoffFsa, creditedAtMs,
                        // confidence and rivalOf may be null. sig, pickupTokens and dropoffTokens
                        // are read without a null check.
                        arrayList.add(new OutcomeWatchRow(sig, offerId, seenAtMs, cursor.getInt(engineAcceptIndex) != 0, cursor.getDouble(scoreIndex), cursor.getDouble(fareIndex), cursor.getDouble(pickupKmIndex), cursor.isNull(pickupFsaIndex) ? null : cursor.getString(pickupFsaIndex), cursor.isNull(dropoffFsaIndex) ? null : cursor.getString(dropoffFsaIndex), cursor.getString(pickupTokensIndex), cursor.getString(dropoffTokensIndex), cursor.isNull(creditedAtIndex) ? null : Long.valueOf(cursor.getLong(creditedAtIndex)), cursor.isNull(confidenceIndex) ? null : cursor.getString(confidenceIndex), cursor.isNull(rivalOfIndex) ? null : cursor.getString(rivalOfIndex)));
                    }
                } finally {
                    // Closing the cursor and releasing the query both run even when a column
                    // lookup or a row read throws.
                    cursor.close();
                    // release gives the RoomSQLiteQuery back to Room's pool of query objects, so
                    // the caller must not reuse it after this case returns.
                    query.release();
                }
                return arrayList;
            }
            // Same as case 1 for RequestLogEntry.
            case 15: {
                AppDaoSet dao = (AppDaoSet) first;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                Long id;
                try {
                    id = dao.insertAdapter.insertAndReturnId((RequestLogEntry) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            // Case 16 is the List form of case 15, written in one transaction.
            case 16: {
                AppDaoSet dao = (AppDaoSet) first;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                try {
                    dao.insertAdapter.insert((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Case 17 writes a List of ride events in one transaction. RideEventDao has no
            // single-item case in this switch.
            case 17: {
                RideEventDao dao = (RideEventDao) first;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                try {
                    dao.adapter.insert((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Case 18 inserts one SpeedEpisode through firstDao and returns its new id.
            case 18: {
                DaoHolder dao = (DaoHolder) first;
                RoomDatabase db = dao.database;
                db.beginTransaction();
                Long id;
                try {
                    id = dao.firstDao.insertAndReturnId((SpeedEpisode) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            // Reached by any type outside 1 to 18. first must be a DaoHolder and second a
            // RoomSQLiteQuery. new DetectorTask(19, holder, query) lands here, and so would 0 or
            // -5.
            default: {
                // Uses the same DBUtil.query arguments as case 14: no in-memory copy and no
                // cancellation signal.
                Cursor cursor = DBUtil.query(((DaoHolder) first).database, (RoomSQLiteQuery) second, false, null);
                ArrayList<SpeedEpisode> arrayList2;
                try {
                    // The query must return these six columns, or a lookup throws before any row
                    // is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startMs");
                    int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endMs");
                    int maxOverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxOverKmh");
                    int roadClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roadClass");
                    int usedFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usedFallback");
                    arrayList2 = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        // usedFallback maps 0 to false and anything else to true. None of the six
                        // columns is checked for NULL, unlike the nullable fields of case 14.
                        arrayList2.add(new SpeedEpisode(id, cursor.getLong(startIndex), cursor.getLong(endIndex), cursor.getInt(maxOverIndex), cursor.getString(roadClassIndex), cursor.getInt(usedFallbackIndex) != 0));
                    }
                } finally {
                    // Only the cursor is closed here. The query is released by finalize, and only
                    // when type is 19.
                    cursor.close();
                }
                return arrayList2;
            }
        }
    }

    /**
     * Releases the query held in secondArg when type is 19, whenever the garbage collector
     * finalizes this task. Every other type falls through to the superclass finalize.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.type) {
            case 19:
                ((RoomSQLiteQuery) this.secondArg).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
