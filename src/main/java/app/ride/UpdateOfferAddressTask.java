/*
 * Runs the OfferDao's setOutcomeIfUnsetQuery statement once in a transaction, binding an offer id,
 * an address string and a timestamp. It returns Unit after the update commits.
 */
package app.ride;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateOfferAddressTask implements Callable {
    public final OfferDao this$0;
    public final String $offerId;
    public final String $address;
    public final long $timestampMs;

    public UpdateOfferAddressTask(OfferDao offerDao, String str, String str2, long j) {
        this.this$0 = offerDao;
        this.$offerId = str;
        this.$address = str2;
        this.$timestampMs = j;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.this$0.setOutcomeIfUnsetQuery.acquire();
        // The offer id fills parameters 1 and 4, the address fills 2 and the timestamp fills 3, so
        // the statement's SQL must take four parameters in this order. Both strings go to
        // bindString with no null check.
        supportSQLiteStatementAcquire.bindString(1, this.$offerId);
        supportSQLiteStatementAcquire.bindString(2, this.$address);
        supportSQLiteStatementAcquire.bindLong(3, this.$timestampMs);
        supportSQLiteStatementAcquire.bindString(4, this.$offerId);
        try {
            this.this$0.__db.beginTransaction();
            try {
                supportSQLiteStatementAcquire.executeUpdateDelete();
                this.this$0.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.this$0.__db.endTransaction();
            }
        } finally {
            // release() gets the statement back after endTransaction(), even if the body throws.
            this.this$0.setOutcomeIfUnsetQuery.release(supportSQLiteStatementAcquire);
        }
    }
}
