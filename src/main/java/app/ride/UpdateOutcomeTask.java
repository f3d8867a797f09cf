/*
 * Writes a set of metric values to one row, through OfferDao's updateMetricsQuery statement inside
 * a transaction, and returns Unit. Six placeholders are bound in a fixed order: primary,
 * secondary, count, tertiary, firstKey, secondKey.
 */
package app.ride;

import com.galletia.ridesentinel.data.AppDb_Impl;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateOutcomeTask implements Callable {
    public final long firstKey;
    public final OfferDao dao;
    public final Integer count;
    public final Double primary;
    public final Double secondary;
    public final Double tertiary;
    public final long secondKey;

    public UpdateOutcomeTask(OfferDao offerDao, Double d, Double d2, Integer num, Double d3, long j, long j2) {
        this.dao = offerDao;
        this.primary = d;
        this.secondary = d2;
        this.count = num;
        this.tertiary = d3;
        this.firstKey = j;
        this.secondKey = j2;
    }

    @Override
    public final Object call() {
        AppDb_Impl appDb_Impl = this.dao.__db;
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.updateMetricsQuery;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        // primary is unboxed without a null check, so a null primary throws NullPointerException
        // before any transaction begins.
        acquire.bindDouble(1, this.primary.doubleValue());
        Double d = this.secondary;
        // Null inputs are bound as SQL NULL. For example, count null and tertiary 2.5 bind
        // placeholder 3 to NULL and placeholder 4 to 2.5.
        if (d == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindDouble(2, d.doubleValue());
        }
        Integer num = this.count;
        if (num == null) {
            acquire.bindNull(3);
        } else {
            // The Integer count widens to a long for bindLong.
            acquire.bindLong(3, num.intValue());
        }
        Double d2 = this.tertiary;
        if (d2 == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindDouble(4, d2.doubleValue());
        }
        acquire.bindLong(5, this.firstKey);
        acquire.bindLong(6, this.secondKey);
        try {
            appDb_Impl.beginTransaction();
            try {
                // The changed-row count is ignored. If no row matches both keys, nothing is
                // written and Unit is still returned.
                acquire.executeUpdateDelete();
                appDb_Impl.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                appDb_Impl.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(acquire);
        }
    }
}
