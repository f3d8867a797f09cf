/*
 * Runs one pooled, argument-free OfferDao statement inside a database transaction. Mode 0 uses
 * redactAddressesQuery, and any other mode uses deleteAllQuery. Once the transaction has begun, it
 * ends whether the update succeeds or throws. The statement is handed back on every exit after
 * acquire.
 */
package app.ride;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ClearOffersTask implements Callable {
    public final int mode;
    /**
     * The DAO whose two statements and __db this task uses.
     */
    public final OfferDao this$0;

    public ClearOffersTask(OfferDao offerDao, int mode) {
        this.mode = mode;
        this.this$0 = offerDao;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            // Mode 0 returns the changed-row count as an Integer. The default mode discards it and
            // returns Unit.
            case 0: {
                SupportSQLiteStatement supportSQLiteStatementAcquire = this.this$0.redactAddressesQuery.acquire();
                try {
                    // setTransactionSuccessful comes after the update, so a throwing update leaves
                    // the transaction unmarked and endTransaction rolls it back.
                    this.this$0.__db.beginTransaction();
                    try {
                        Integer numValueOf = Integer.valueOf(supportSQLiteStatementAcquire.executeUpdateDelete());
                        this.this$0.__db.setTransactionSuccessful();
                        // Returning inside the try still runs endTransaction and then release
                        // before the count reaches the caller.
                        return numValueOf;
                    } finally {
                        this.this$0.__db.endTransaction();
                    }
                } finally {
                    // release() gets the statement back even if the transaction or the update throws.
                    this.this$0.redactAddressesQuery.release(supportSQLiteStatementAcquire);
                }
            }
            default: {
                SupportSQLiteStatement supportSQLiteStatementAcquire = this.this$0.deleteAllQuery.acquire();
                try {
                    this.this$0.__db.beginTransaction();
                    try {
                        supportSQLiteStatementAcquire.executeUpdateDelete();
                        this.this$0.__db.setTransactionSuccessful();
                    } finally {
                        this.this$0.__db.endTransaction();
                    }
                } finally {
                    // As in mode 0, release() runs on every exit, after endTransaction().
                    this.this$0.deleteAllQuery.release(supportSQLiteStatementAcquire);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
