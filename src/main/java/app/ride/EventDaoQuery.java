package app.ride;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * The start-up maintenance's statement on the trips (DbMaintenanceJob passes kind 1): keeps only
 * the postcode areas of the stored pickup and drop-off addresses of uber_trips, in a transaction,
 * and returns the number of rows changed. Written from its caller, like ClearOffersTask beside it.
 */
public final class EventDaoQuery implements Callable<Integer> {
    public final int kind;
    public final DaoProvider dao;

    public EventDaoQuery(DaoProvider dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final Integer call() {
        SupportSQLiteStatement statement = this.dao.intelDao.acquire();
        try {
            this.dao.database.beginTransaction();
            try {
                Integer changed = Integer.valueOf(statement.executeUpdateDelete());
                this.dao.database.setTransactionSuccessful();
                return changed;
            } finally {
                this.dao.database.endTransaction();
            }
        } finally {
            this.dao.intelDao.release(statement);
        }
    }
}
