/*
 * Runs one of three single-row writes keyed by id, chosen by variant. Variants 0 and 1 use
 * statements from an OfferDao receiver and return the number of rows changed. Any other value uses
 * an OfferFeedbackDao receiver and returns Unit. Every branch follows the same order: acquire the
 * shared statement, bind the id to placeholder 1, execute inside a transaction, then end the
 * transaction and release the statement in nested finally blocks.
 */
package app.ride;

import com.galletia.ridesentinel.data.AppDb_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class OfferQueryTask implements Callable {
    /**
     * The variant and the receiver type must agree, since each branch casts the receiver to the
     * type it needs.
     */
    public final int variant;
    public final Object receiver;
    public final long id;

    public OfferQueryTask(Object receiver, int variant, long id) {
        this.variant = variant;
        this.receiver = receiver;
        this.id = id;
    }

    @Override
    public final Object call() {
        AppDb_Impl appDb_Impl;
        SharedSQLiteStatement sharedSQLiteStatement;
        long j = this.id;
        Object obj = this.receiver;
        switch (this.variant) {
            // markTookQuery (SQL variant 5) writes only when its guards hold. A row with
            // confidence 'CONFIRMED', decision 'ACCEPT_CONFIRMED' and driverOutcome 'PASSED' is
            // excluded, so the call returns 0.
            case 0:
                OfferDao offerDao = (OfferDao) obj;
                appDb_Impl = offerDao.__db;
                sharedSQLiteStatement = offerDao.markTookQuery;
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                acquire.bindLong(1, j);
                try {
                    appDb_Impl.beginTransaction();
                    try {
                        // If the update throws, the successful flag is never set, so
                        // endTransaction rolls back; the statement is still released.
                        int executeUpdateDelete = acquire.executeUpdateDelete();
                        appDb_Impl.setTransactionSuccessful();
                        return Integer.valueOf(executeUpdateDelete);
                    } finally {
                        appDb_Impl.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire);
                }
            // clearInferredOutcomeQuery (SQL variant 6) clears only 'CONFIRMED' or 'PROBABLE'
            // confidence. A row marked 'DRIVER', or one with a confirmed-accept decision, is left
            // alone and yields 0.
            case 1:
                OfferDao offerDao2 = (OfferDao) obj;
                appDb_Impl = offerDao2.__db;
                sharedSQLiteStatement = offerDao2.clearInferredOutcomeQuery;
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement.acquire();
                acquire2.bindLong(1, j);
                try {
                    appDb_Impl.beginTransaction();
                    try {
                        int executeUpdateDelete2 = acquire2.executeUpdateDelete();
                        appDb_Impl.setTransactionSuccessful();
                        return Integer.valueOf(executeUpdateDelete2);
                    } finally {
                        appDb_Impl.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire2);
                }
            default:
                // Here the receiver must be an OfferFeedbackDao, whose statement deletes the offer's
                // feedback. Anything else fails with ClassCastException.
                OfferFeedbackDao feedbackDao = (OfferFeedbackDao) obj;
                OfferSqlQuery offerSqlQuery = feedbackDao.deleteForOfferStatement;
                AppDb_Impl appDb_Impl2 = feedbackDao.database;
                SupportSQLiteStatement acquire3 = offerSqlQuery.acquire();
                acquire3.bindLong(1, j);
                try {
                    appDb_Impl2.beginTransaction();
                    try {
                        // The count of deleted rows is discarded; deleting no feedback rows is not
                        // an error.
                        acquire3.executeUpdateDelete();
                        appDb_Impl2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        appDb_Impl2.endTransaction();
                    }
                } finally {
                    offerSqlQuery.release(acquire3);
                }
        }
    }
}
