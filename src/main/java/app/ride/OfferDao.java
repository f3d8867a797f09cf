/*
 * Implements OfferLogDao on Room for the offers table. Reads build a RoomSQLiteQuery, bind its
 * arguments and pass it to a RideRecordQuery task. Writes pass a Callable that uses one of the
 * prebuilt shared statements. Each call goes through CoroutinesRoom.execute, which runs the work
 * on Room's executors and suspends the caller until it finishes. The constructor creates all
 * statements once against one database, and the task classes such as BindDoubleUpdateTask and
 * OfferQueryTask reach back into these public fields. observeLatest instead returns a Flow that
 * reruns its query when the offers table changes.
 */
package app.ride;

import app.db.InsertAdapter;
import app.db.StatementAdapter;
import app.detect.DetectorTask;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import com.galletia.ridesentinel.data.AppDb_Impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class OfferDao implements OfferLogDao {
    public final AppDb_Impl __db;
    public final InsertAdapter __insertAdapter;
    public final StatementAdapter __updateAdapter;
    /**
     * Each OfferSqlQuery gets its SQL from the variant number passed in the constructor. For
     * example, markTookQuery uses 5, which sets driverOutcome to 'TOOK' with 'CONFIRMED'
     * confidence.
     */
    public final OfferSqlQuery redactAddressesQuery;
    public final OfferSqlQuery markTookQuery;
    public final OfferSqlQuery clearInferredOutcomeQuery;
    public final OfferSqlQuery deleteAllQuery;
    public final StatementAdapter updateMetricsQuery;
    public final StatementAdapter updateDoubleQuery;
    public final OfferSqlQuery setDriverOutcomeQuery;
    public final OfferSqlQuery setOutcomeIfUnsetQuery;
    public final OfferSqlQuery updateConfidenceQuery;

    public OfferDao(AppDb_Impl appDb_Impl) {
        this.__db = appDb_Impl;
        this.__insertAdapter = new InsertAdapter(appDb_Impl, 11);
        this.__updateAdapter = new StatementAdapter(appDb_Impl, 29);
        // The variant mapping is redactAddressesQuery 0, deleteAllQuery 1, setOutcomeIfUnsetQuery
        // 2, setDriverOutcomeQuery 3, updateConfidenceQuery 4, markTookQuery 5 and
        // clearInferredOutcomeQuery 6. Changing a number silently swaps the SQL behind the field
        // name.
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

    @Override
    public final Object loadOffersSince(long j, Continuation<? super List<OfferLogEntry>> suspendLambda) {
        // The argument count of 1 matches the single placeholder. The cutoff is inclusive, so j =
        // 1000 includes a row stamped exactly 1000. Rows come newest first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM offers WHERE timestampMs >= ? ORDER BY timestampMs DESC", 1);
        acquire.bindLong(1, j);
        // A fresh CancellationSignal per call lets Room cancel the read when the calling coroutine
        // is cancelled. The false flag means the read runs without a transaction.
        CancellationSignal cancellationSignal = new CancellationSignal();
        RideRecordQuery rideRecordQuery = new RideRecordQuery(this, acquire, 5);
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, rideRecordQuery, (Continuation) suspendLambda);
    }

    @Override
    public final Flow<List<OfferLogEntry>> observeLatest() {
        // The query has no placeholders, hence the count of 0, and it is capped at the 200 newest
        // rows. The Flow watches only the offers table, so changes elsewhere do not rerun it.
        RideRecordQuery rideRecordQuery = new RideRecordQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM offers ORDER BY timestampMs DESC LIMIT 200", 0), 1);
        return (Flow) CoroutinesRoom.createFlow(this.__db, false, new String[]{"offers"}, rideRecordQuery);
    }

    @Override
    public final Object recent(int i, Continuation<? super List<OfferLogEntry>> continuationImpl) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM offers ORDER BY timestampMs DESC LIMIT ?", 1);
        // The int limit is bound as a long. In SQLite a negative LIMIT means no upper bound, so
        // recent(-1) returns every row.
        acquire.bindLong(1, i);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new RideRecordQuery(this, acquire, 2), (Continuation) continuationImpl);
    }

    @Override
    public final Object insert(OfferLogEntry entry, Continuation<? super Long> continuation) {
        // The true flag runs the insert inside a transaction. insert and insertAll differ only in
        // the DetectorTask variant, 8 or 9, and the payload passed to it.
        return CoroutinesRoom.execute(this.__db, true, new DetectorTask(8, this, entry), continuation);
    }

    @Override
    public final Object insertAll(List<OfferLogEntry> entries, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DetectorTask(9, this, entries), continuation);
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM offers", 0);
        // RideRecordQuery variant 6 receives the COUNT query, whose single column carries the
        // Integer result.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new RideRecordQuery(this, acquire, 6), (Continuation) continuation);
    }

    @Override
    public final Object getTimestamp(long offerId, Continuation<? super Long> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT timestampMs FROM offers WHERE id = ?", 1);
        // The query selects only timestampMs for the row whose id matches offerId.
        acquire.bindLong(1, offerId);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new RideRecordQuery(this, acquire, 8), (Continuation) continuation);
    }

    @Override
    public final Object latestWithLocation(Continuation<? super OfferLogEntry> continuation) {
        // Only rows with both lat and lng set qualify, and LIMIT 1 keeps just the newest of them.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM offers WHERE lat IS NOT NULL AND lng IS NOT NULL ORDER BY timestampMs DESC LIMIT 1", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new RideRecordQuery(this, acquire, 9), (Continuation) continuation);
    }

    @Override
    public final Object updateCancelFee(double cancelFee, long offerId, Continuation<? super Unit> continuation) {
        // The fee is passed before the id because BindDoubleUpdateTask binds them as placeholders
        // 1 and 2 in that order.
        return CoroutinesRoom.execute(this.__db, true, new BindDoubleUpdateTask(this, cancelFee, offerId), continuation);
    }

    @Override
    public final Object markAccepted(long offerId, String outcome, Continuation<? super Unit> continuation) {
        // The write goes through OfferWriteTask variant 0, carrying the offer id and the outcome
        // string, inside a transaction.
        return CoroutinesRoom.execute(this.__db, true, new OfferWriteTask(0, offerId, outcome, this), continuation);
    }
}
