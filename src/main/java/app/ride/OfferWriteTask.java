package app.ride;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galletia.ridesentinel.data.AppDb_Impl;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * mode fixes the casts. Modes 0 and 1 expect an OfferDao owner and a String argument. Other modes
 * expect a RideEventDao owner and an ArrayList of Long offer ids. A mismatch throws
 * ClassCastException.
 */
public final class OfferWriteTask implements Callable {
    public final int mode;
    public final Object owner;
    public final Serializable argument;
    public final long timestampMs;

    public OfferWriteTask(int mode, long timestampMs, Serializable argument, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.argument = argument;
        this.timestampMs = timestampMs;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                OfferDao offerDao = (OfferDao) this.owner;
                SupportSQLiteStatement supportSQLiteStatementAcquire = offerDao.setDriverOutcomeQuery.acquire();
                String outcome = (String) this.argument;
                // The same outcome fills parameters 1 and 2, bound as SQL NULL when it is null.
                if (outcome == null) {
                    supportSQLiteStatementAcquire.bindNull(1);
                } else {
                    supportSQLiteStatementAcquire.bindString(1, outcome);
                }
                if (outcome == null) {
                    supportSQLiteStatementAcquire.bindNull(2);
                } else {
                    supportSQLiteStatementAcquire.bindString(2, outcome);
                }
                // The offer id (carried in timestampMs) always goes last, at parameter 3.
                supportSQLiteStatementAcquire.bindLong(3, this.timestampMs);
                try {
                    offerDao.__db.beginTransaction();
                    try {
                        supportSQLiteStatementAcquire.executeUpdateDelete();
                        offerDao.__db.setTransactionSuccessful();
                    } finally {
                        offerDao.__db.endTransaction();
                    }
                } finally {
                    offerDao.setDriverOutcomeQuery.release(supportSQLiteStatementAcquire);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                OfferDao offerDao = (OfferDao) this.owner;
                SupportSQLiteStatement supportSQLiteStatementAcquire = offerDao.updateConfidenceQuery.acquire();
                supportSQLiteStatementAcquire.bindString(1, (String) this.argument);
                supportSQLiteStatementAcquire.bindLong(2, this.timestampMs);
                try {
                    offerDao.__db.beginTransaction();
                    try {
                        supportSQLiteStatementAcquire.executeUpdateDelete();
                        offerDao.__db.setTransactionSuccessful();
                    } finally {
                        offerDao.__db.endTransaction();
                    }
                } finally {
                    offerDao.updateConfidenceQuery.release(supportSQLiteStatementAcquire);
                }
                return Unit.INSTANCE;
            }
            default: {
                StringBuilder builder = new StringBuilder();
                // One parameter per id is bound at 1..size, and the timestamp at size + 1. For
                // example, three ids bind the ids at 1 to 3 and atMs at 4.
                builder.append("DELETE FROM ride_events WHERE offerId IN (");
                ArrayList offerIds = (ArrayList) this.argument;
                int size = offerIds.size();
                StringUtil.appendPlaceholders(builder, size);
                String sql = builder.append(") AND atMs = ").append("?")
                        .append(" AND kind IN ('DRIVER_CONFIRMED', 'DRIVER_REJECTED')").toString();
                RoomDatabase database = (AppDb_Impl) ((RideEventDao) this.owner).database;
                // The SQL text changes with the list size, so a new statement is compiled on each
                // call.
                SupportSQLiteStatement statement = database.compileStatement(sql);
                int index = 1;
                for (Long offerId : (ArrayList<Long>) offerIds) {
                    statement.bindLong(index, offerId);
                    index++;
                }
                statement.bindLong(size + 1, this.timestampMs);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
