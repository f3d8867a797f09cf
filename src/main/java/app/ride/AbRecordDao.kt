package app.ride

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.db.InsertAdapter
import app.db.StatementAdapter
import app.detect.DetectorTask
import com.galletia.ridesentinel.data.AppDb_Impl

/** Room's data access for the ab_records table (the engine's and the driver's answer per offer). */
class AbRecordDao(@JvmField val database: AppDb_Impl) {
    @JvmField
    val adapter = InsertAdapter(database, 7)

    @JvmField
    val deleteAllStatement = StatementAdapter(database, 21)

    /** Stores one record and returns its row id. */
    suspend fun insert(record: AbRecord): Long =
        CoroutinesRoom.execute(database, true, DetectorTask(1, this, record)) as Long

    suspend fun insertAll(records: List<AbRecord>) {
        CoroutinesRoom.execute(database, true, DetectorTask(2, this, records))
    }

    /** Every record, newest first. */
    suspend fun getAll(): List<AbRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ab_records ORDER BY timestampMs DESC", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RideOfferQuery(this, query, 0)) as List<AbRecord>
    }

    /** The 5000 newest records, newest first. */
    suspend fun getRecent(): List<AbRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ab_records ORDER BY timestampMs DESC LIMIT 5000", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RideOfferQuery(this, query, 0)) as List<AbRecord>
    }
}
