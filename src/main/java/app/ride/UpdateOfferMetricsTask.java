package app.ride;

import java.util.concurrent.Callable;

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
        // Parameters are 1-based and bound in order: offer id, score, confidence, timestamp.
        d2.j_2 supportSQLiteStatementAcquire = this.this$0.upsertAdapter.a();
        supportSQLiteStatementAcquire.k(1, this.$offerId);
        supportSQLiteStatementAcquire.o(2, this.$score);
        supportSQLiteStatementAcquire.k(3, this.$confidence);
        supportSQLiteStatementAcquire.r(4, this.$timestampMs);
        try {
            // k() always runs, even if e() throws. p() is reached only after e() returns normally.
            this.this$0.database.c();
            try {
                supportSQLiteStatementAcquire.e();
                this.this$0.database.p();
                return w4.s_2.a;
            } finally {
                this.this$0.database.k();
            }
        } finally {
            // The statement is handed back through d() on every exit, after k().
            this.this$0.upsertAdapter.d(supportSQLiteStatementAcquire);
        }
    }
}
