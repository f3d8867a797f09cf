/*
 * Room access object for the map_reports table, holding the database and four statement adapters
 * built against it. findById binds an id into a pooled query and runs it through CoroutinesRoom
 * with a MapReportQuery of kind 1. deleteById hands the id to a DetectorTask that runs inside a
 * transaction.
 */
package app.ride;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import app.detect.DetectorTask;

import com.galletia.ridesentinel.data.AppDb_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.db.InsertAdapter;
import app.db.StatementAdapter;

public final class MapReportDao implements MapReportQueries {
    public final AppDb_Impl database;
    public final InsertAdapter mapReportInserter;
    public final StatementAdapter uploadedUpdater;
    public final StatementAdapter rejectedUpdater;
    public final StatementAdapter deleteAdapter;

    public MapReportDao(final AppDb_Impl appDb) {
        super();
        this.database = appDb;
        this.mapReportInserter = new InsertAdapter(appDb, 10);
        this.uploadedUpdater = new StatementAdapter(appDb, 24);
        this.rejectedUpdater = new StatementAdapter(appDb, 25);
        this.deleteAdapter = new StatementAdapter(appDb, 26);
    }

    @Override
    public final Object findById(String id, Continuation<? super MapReportEntity> continuation) {
        // The second argument reserves one bind slot, which bindString fills with the id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM map_reports WHERE id = ?", 1);
        query.bindString(1, id);
        // false runs the read outside a transaction. Kind 1 releases the pooled query once its
        // single row, or null, has been read.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new MapReportQuery(this, query, 1), (Continuation) continuation);
    }

    @Override
    public final Object deleteById(String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DetectorTask(7, this, id), continuation);
    }
}
