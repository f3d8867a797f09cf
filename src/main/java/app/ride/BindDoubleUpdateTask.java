/*
 * Writes one double value into a single row, in a transaction, through the DAO's shared update
 * statement, and returns Unit. OfferDao.updateCancelFee creates this task and runs it through Room
 * with a transaction.
 */
package app.ride;

import com.galletia.ridesentinel.data.AppDb_Impl;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class BindDoubleUpdateTask implements Callable {
    public final OfferDao dao;
    public final long id;
    public final double value;

    @Override
    public final Object call() {
        Unit unit;
        AppDb_Impl appDb_Impl = this.dao.__db;
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.updateDoubleQuery;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        // Placeholder 1 takes the double and placeholder 2 takes the id, so the statement's SQL
        // must name the value before the id.
        acquire.bindDouble(1, this.value);
        acquire.bindLong(2, this.id);
        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the write back. The outer finally still hands the statement
            // back for reuse.
            appDb_Impl.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                appDb_Impl.setTransactionSuccessful();
                unit = Unit.INSTANCE;
                return unit;
            } finally {
                appDb_Impl.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(acquire);
        }
    }

    public BindDoubleUpdateTask(OfferDao offerDao, double d, long j) {
        this.dao = offerDao;
        this.value = d;
        this.id = j;
    }
}
