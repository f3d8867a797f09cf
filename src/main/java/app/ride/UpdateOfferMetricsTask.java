/*
 * Runs OfferDao's __updateAdapter statement once in a transaction, binding an offer id, a score, a
 * confidence string and a timestamp. It returns Unit after the update commits.
 */
package app.ride;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateOfferMetricsTask implements Callable {
    public final OfferDao this$0;
    public final String $offerId;
    public final double $score;
    public final String $confidence;
    public final long $timestampMs;

    public UpdateOfferMetricsTask(OfferDao offerDao, String str, double d, String str2, long j) {
        this.this$0 = offerDao;
        this.$offerId = str;
        this.$score = d;
        this.$confidence = str2;
        this.$timestampMs = j;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.this$0.__updateAdapter.acquire();
        // The parameters follow the constructor order: id at 1, score at 2 as a double, confidence
        // at 3 and timestamp at 4. The SQL behind __updateAdapter must expect exactly that order.
        supportSQLiteStatementAcquire.bindString(1, this.$offerId);
        supportSQLiteStatementAcquire.bindDouble(2, this.$score);
        supportSQLiteStatementAcquire.bindString(3, this.$confidence);
        supportSQLiteStatementAcquire.bindLong(4, this.$timestampMs);
        try {
            // endTransaction() always runs, even if the update throws. setTransactionSuccessful() is
            // reached only after the update returns normally.
            this.this$0.__db.beginTransaction();
            try {
                supportSQLiteStatementAcquire.executeUpdateDelete();
                this.this$0.__db.setTransactionSuccessful();
                // Returning here still runs endTransaction and then release before Unit reaches
                // the caller.
                return Unit.INSTANCE;
            } finally {
                this.this$0.__db.endTransaction();
            }
        } finally {
            // The statement is handed back through release() on every exit, after endTransaction().
            this.this$0.__updateAdapter.release(supportSQLiteStatementAcquire);
        }
    }
}
