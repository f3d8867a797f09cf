package app.ride

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.db.InsertAdapter
import app.detect.DetectorTask
import com.galletia.ridesentinel.data.AppDb_Impl
import kotlinx.coroutines.flow.Flow

/** Room's data access for the offer_feedback table (the driver's own answers about offers). */
class OfferFeedbackDao(@JvmField val database: AppDb_Impl) {
    @JvmField
    val adapter = InsertAdapter(database, 12)

    /** DELETE FROM offer_feedback WHERE offerId = ? */
    @JvmField
    val deleteForOfferStatement = OfferSqlQuery(database, 7)

    /** DELETE FROM offer_feedback */
    @JvmField
    val deleteAllStatement = OfferSqlQuery(database, 8)

    /** Every feedback row, newest first, re-read whenever the table changes. */
    @Suppress("UNCHECKED_CAST")
    fun observeFeedback(): Flow<List<OfferFeedback>> =
        CoroutinesRoom.createFlow(
            database, false, arrayOf("offer_feedback"),
            FeedbackQueryTask(this, RoomSQLiteQuery.acquire("SELECT * FROM offer_feedback ORDER BY createdAtMs DESC", 0), 1),
        ) as Flow<List<OfferFeedback>>

    /** Every feedback row, newest first. */
    suspend fun listAll(): List<OfferFeedback> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM offer_feedback ORDER BY createdAtMs DESC", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, CancellationSignal(), FeedbackQueryTask(this, query, 0)) as List<OfferFeedback>
    }

    /** Stores one row and returns its id. */
    suspend fun insertFeedback(feedback: OfferFeedback): Long =
        CoroutinesRoom.execute(database, true, DetectorTask(10, this, feedback)) as Long

    suspend fun insertAll(feedback: List<OfferFeedback>) {
        CoroutinesRoom.execute(database, true, DetectorTask(11, this, feedback))
    }

    suspend fun deleteFeedbackForOffer(offerId: Long) {
        CoroutinesRoom.execute(database, true, OfferQueryTask(this, 2, offerId))
    }
}
