package app.ride;

import java.util.concurrent.Callable;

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
        // The statement binds the offer id, the address, the timestamp, then the offer id again.
        d2.j_2 supportSQLiteStatementAcquire = this.this$0.updateOutcomeQuery.a();
        supportSQLiteStatementAcquire.k(1, this.$offerId);
        supportSQLiteStatementAcquire.k(2, this.$address);
        supportSQLiteStatementAcquire.r(3, this.$timestampMs);
        // $offerId is bound at both 1 and 4, because the statement uses it in two places.
        supportSQLiteStatementAcquire.k(4, this.$offerId);
        try {
            this.this$0.database.c();
            try {
                supportSQLiteStatementAcquire.e();
                this.this$0.database.p();
                return w4.s_2.a;
            } finally {
                this.this$0.database.k();
            }
        } finally {
            // d() gets the statement back after k(), even if the body throws.
            this.this$0.updateOutcomeQuery.d(supportSQLiteStatementAcquire);
        }
    }
}
