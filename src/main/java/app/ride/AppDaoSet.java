/*
 * Room data access for the requests log table, built on the AppDb_Impl passed in. Writes go
 * through CoroutinesRoom.execute with its transaction flag set, and reads with it clear. insert
 * and insertAll hand their work to a DetectorTask. Each read maps its rows through a
 * RequestLogQueryTask. The statement field is built once here and reused by every clear call on
 * this instance.
 */
package app.ride;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import app.db.InsertAdapter;
import app.detect.DetectorTask;
import com.galletia.ridesentinel.data.AppDb_Impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class AppDaoSet implements RequestLogDao {
    public final AppDb_Impl database;
    public final InsertAdapter insertAdapter;
    public final OfferSqlQuery statement;

    public AppDaoSet(AppDb_Impl database) {
        this.database = database;
        insertAdapter = new InsertAdapter(database, 14);
        statement = new OfferSqlQuery(database, 11);
    }

    @Override
    public final Object insert(RequestLogEntry entry, Continuation<? super Long> continuation) {
        // DetectorTask gets 15 with one entry here and 16 with the list in insertAll. The
        // continuation types show that insert resumes with a Long and insertAll with Unit.
        return CoroutinesRoom.execute(this.database, true, new DetectorTask(15, this, entry), continuation);
    }

    @Override
    public final Object insertAll(List<RequestLogEntry> entries, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DetectorTask(16, this, entries), continuation);
    }

    @Override
    public final Object clear(Continuation<? super Unit> continuation) {
        // DELETE FROM requests, in one transaction; the statement goes back to the pool after.
        return CoroutinesRoom.execute(this.database, true, () -> {
            androidx.sqlite.db.SupportSQLiteStatement bound = statement.acquire();
            try {
                // setTransactionSuccessful is reached only when the delete returns, so a throw
                // ends the transaction as a rollback.
                database.beginTransaction();
                try {
                    bound.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } finally {
                statement.release(bound);
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Flow<List<RequestLogEntry>> observeRecent() {
        // Returns the newest 300 rows first. The flow reruns this query whenever Room reports a
        // change to the requests table, so it uses mode 0, which keeps the query alive for later
        // runs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM requests ORDER BY timestampMs DESC LIMIT 300", 0);
        return (Flow) CoroutinesRoom.createFlow(this.database, false, new String[]{"requests"}, new RequestLogQueryTask(this, query, 0));
    }

    @Override
    public final Object listAll(Continuation<? super List<RequestLogEntry>> continuation) {
        // Unlike observeRecent, this query has no row limit. Mode 1 releases the query as soon as
        // its single read finishes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM requests ORDER BY timestampMs DESC", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new RequestLogQueryTask(this, query, 1), continuation);
    }
}
