package app.ride;

import java.util.concurrent.Callable;

public final class ClearOffersTask implements Callable {
    public final int mode;
    public final OfferDao this$0;

    public ClearOffersTask(OfferDao offerDao, int mode) {
        this.mode = mode;
        this.this$0 = offerDao;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            // Mode 0 returns the int from e() as an Integer. The default mode discards it and
            // returns w4.s_2.a.
            case 0: {
                d2.j_2 supportSQLiteStatementAcquire = this.this$0.clearOffersQuery.a();
                try {
                    this.this$0.database.c();
                    try {
                        Integer numValueOf = Integer.valueOf(supportSQLiteStatementAcquire.e());
                        this.this$0.database.p();
                        return numValueOf;
                    } finally {
                        this.this$0.database.k();
                    }
                } finally {
                    // d() gets the statement back even if c(), e() or p() throws.
                    this.this$0.clearOffersQuery.d(supportSQLiteStatementAcquire);
                }
            }
            default: {
                d2.j_2 supportSQLiteStatementAcquire = this.this$0.resetQuery.a();
                try {
                    this.this$0.database.c();
                    try {
                        supportSQLiteStatementAcquire.e();
                        this.this$0.database.p();
                    } finally {
                        this.this$0.database.k();
                    }
                } finally {
                    // As in mode 0, d() runs on every exit, after k().
                    this.this$0.resetQuery.d(supportSQLiteStatementAcquire);
                }
                return w4.s_2.a;
            }
        }
    }
}
