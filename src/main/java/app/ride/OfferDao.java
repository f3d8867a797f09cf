package app.ride;

import adapters.InsertAdapter;
import adapters.StatementAdapter;

import android.os.CancellationSignal;

import com.galletia.ridesentinel.data.AppDb_Impl;

import flow.Flow;
import internal.ContinuationImpl;
import app.continuation.SuspendLambda;
import io.sentry.config.a_2;
import room.RoomSQLiteQuery;

/**
 * Data access for the offers table. Each statement field is built once here and shared by the
 * tasks that run it.
 */
public final class OfferDao {
    public final AppDb_Impl __db;
    public final InsertAdapter __insertAdapter;
    public final StatementAdapter __updateAdapter;
    public final OfferSqlQuery redactAddressesQuery;
    public final OfferSqlQuery markTookQuery;
    public final OfferSqlQuery clearInferredOutcomeQuery;
    public final OfferSqlQuery deleteAllQuery;
    public final StatementAdapter updateMetricsQuery;
    public final StatementAdapter updateDoubleQuery;
    public final OfferSqlQuery setDriverOutcomeQuery;
    public final OfferSqlQuery setOutcomeIfUnsetQuery;
    public final OfferSqlQuery updateConfidenceQuery;

    /**
     * Each OfferSqlQuery number must match a case in OfferSqlQuery.createQuery. For example,
     * markTookQuery uses 5, the TOOK update, and clearInferredOutcomeQuery uses 6.
     */
    public OfferDao(AppDb_Impl appDb_Impl) {
        this.__db = appDb_Impl;
        this.__insertAdapter = new InsertAdapter(appDb_Impl, 11);
        this.__updateAdapter = new StatementAdapter(appDb_Impl, 29);
        this.redactAddressesQuery = new OfferSqlQuery(appDb_Impl, 0);
        this.deleteAllQuery = new OfferSqlQuery(appDb_Impl, 1);
        this.setOutcomeIfUnsetQuery = new OfferSqlQuery(appDb_Impl, 2);
        this.setDriverOutcomeQuery = new OfferSqlQuery(appDb_Impl, 3);
        this.updateConfidenceQuery = new OfferSqlQuery(appDb_Impl, 4);
        this.markTookQuery = new OfferSqlQuery(appDb_Impl, 5);
        this.clearInferredOutcomeQuery = new OfferSqlQuery(appDb_Impl, 6);
        this.updateDoubleQuery = new StatementAdapter(appDb_Impl, 27);
        this.updateMetricsQuery = new StatementAdapter(appDb_Impl, 28);
    }

    /**
     * The bound is inclusive, so an offer stamped exactly at j is returned. Results come newest
     * first.
     */
    public final Object selectOffersAfter(long j, SuspendLambda suspendLambda) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.h(1, "SELECT * FROM offers WHERE timestampMs >= ? ORDER BY timestampMs DESC");
        acquire.bindLong(1, j);
        CancellationSignal cancellationSignal = new CancellationSignal();
        RideRecordQuery rideRecordQuery = new RideRecordQuery(this, acquire, 5);
        return a_2.X(this.__db, cancellationSignal, rideRecordQuery, suspendLambda);
    }

    public final Flow getAllOffers() {
        // Only the 200 newest offers are listed, so older rows never appear here.
        RideRecordQuery rideRecordQuery = new RideRecordQuery(this, RoomSQLiteQuery.h(0, "SELECT * FROM offers ORDER BY timestampMs DESC LIMIT 200"), 1);
        return a_2.V(this.__db, new String[]{"offers"}, rideRecordQuery);
    }

    public final Object whenRecent(int i, ContinuationImpl continuationImpl) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.h(1, "SELECT * FROM offers ORDER BY timestampMs DESC LIMIT ?");
        // SQLite treats a negative LIMIT as no limit, and 0 returns no rows.
        acquire.bindLong(1, i);
        return a_2.X(this.__db, new CancellationSignal(), new RideRecordQuery(this, acquire, 2), continuationImpl);
    }
}
