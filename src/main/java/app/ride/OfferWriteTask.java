package app.ride;

import app.ui.AppHelpers;
import com.galletia.ridesentinel.data.AppDb_Impl;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * mode fixes the casts. Modes 0 and 1 expect an OfferDao owner and a String argument. Other modes
 * expect a RideEventStore owner and an ArrayList of Long offer ids. A mismatch throws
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
                d2.j_2 supportSQLiteStatementAcquire = offerDao.updateFareQuery.a();
                String verdictJson = (String) this.argument;
                // The same verdictJson fills parameters 1 and 2, bound as SQL NULL when it is
                // null.
                if (verdictJson == null) {
                    supportSQLiteStatementAcquire.m(1);
                } else {
                    supportSQLiteStatementAcquire.k(1, verdictJson);
                }
                if (verdictJson == null) {
                    supportSQLiteStatementAcquire.m(2);
                } else {
                    supportSQLiteStatementAcquire.k(2, verdictJson);
                }
                // The timestamp always goes last, at parameter 3.
                supportSQLiteStatementAcquire.r(3, this.timestampMs);
                try {
                    offerDao.database.c();
                    try {
                        supportSQLiteStatementAcquire.e();
                        offerDao.database.p();
                    } finally {
                        offerDao.database.k();
                    }
                } finally {
                    offerDao.updateFareQuery.d(supportSQLiteStatementAcquire);
                }
                return w4.s_2.a;
            }
            case 1: {
                OfferDao offerDao = (OfferDao) this.owner;
                d2.j_2 supportSQLiteStatementAcquire = offerDao.updateByIdQuery.a();
                supportSQLiteStatementAcquire.k(1, (String) this.argument);
                supportSQLiteStatementAcquire.r(2, this.timestampMs);
                try {
                    offerDao.database.c();
                    try {
                        supportSQLiteStatementAcquire.e();
                        offerDao.database.p();
                    } finally {
                        offerDao.database.k();
                    }
                } finally {
                    offerDao.updateByIdQuery.d(supportSQLiteStatementAcquire);
                }
                return w4.s_2.a;
            }
            default: {
                StringBuilder builder = new StringBuilder();
                // One parameter per id is bound at 1..size, and the timestamp at size + 1. For
                // example, three ids bind the ids at 1 to 3 and atMs at 4.
                builder.append("DELETE FROM ride_events WHERE offerId IN (");
                ArrayList offerIds = (ArrayList) this.argument;
                int size = offerIds.size();
                AppHelpers.appendPlaceholders(size, builder);
                String sql = builder.append(") AND atMs = ").append("?")
                        .append(" AND kind IN ('DRIVER_CONFIRMED', 'DRIVER_REJECTED')").toString();
                Y1.s_2 database = (AppDb_Impl) ((RideEventStore) this.owner).database;
                // The SQL text changes with the list size, so a new statement is compiled on each
                // call.
                d2.j_2 statement = database.d(sql);
                int index = 1;
                for (Long offerId : (ArrayList<Long>) offerIds) {
                    statement.r(index, offerId);
                    index++;
                }
                statement.r(size + 1, this.timestampMs);
                database.c();
                try {
                    statement.e();
                    database.p();
                } finally {
                    database.k();
                }
                return w4.s_2.a;
            }
        }
    }
}
