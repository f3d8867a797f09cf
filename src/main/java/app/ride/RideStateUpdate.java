/*
 * Callable that runs the DAO's shared uploadedUpdater statement once with two bound strings inside
 * a transaction, then returns Unit. The statement is acquired from the adapter and always handed
 * back through release.
 */
package app.ride;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RideStateUpdate implements Callable {
    public final MapReportDao dao;
    public final String first;
    public final String second;

    public RideStateUpdate(final MapReportDao dao, final String first, final String second) {
        this.dao = dao;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        final MapReportDao dao = this.dao;
        final RoomDatabase database = dao.database;
        final SharedSQLiteStatement uploadedUpdater = dao.uploadedUpdater;
        // acquire hands out the adapter's shared compiled statement, and the matching release
        // below must run on every path.
        final SupportSQLiteStatement acquire = uploadedUpdater.acquire();
        // first fills placeholder 1 and second fills placeholder 2, so swapping them changes which
        // values the update uses.
        acquire.bindString(1, this.first);
        acquire.bindString(2, this.second);
        // The outer finally releases the statement even when the transaction or the update throws.
        try {
            database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            uploadedUpdater.release(acquire);
        }
        return Unit.INSTANCE;
    }
}
