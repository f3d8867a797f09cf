package app.ride

import androidx.room.CoroutinesRoom
import app.db.InsertAdapter
import app.detect.DetectorTask
import com.galletia.ridesentinel.data.AppDb_Impl

/** Room's data access for the outcome_watch table (offers watched for their outcome, by sig). */
class OutcomeWatchDao(@JvmField val db: AppDb_Impl) {
    /** Inserts or replaces the row with the same sig. */
    @JvmField
    val adapter = InsertAdapter(db, 13)

    /** DELETE FROM outcome_watch WHERE sig = ? */
    @JvmField
    val deleteStatement = OfferSqlQuery(db, 9)

    /** DELETE FROM outcome_watch */
    @JvmField
    val clearStatement = OfferSqlQuery(db, 10)

    suspend fun upsert(row: OutcomeWatchRow) {
        CoroutinesRoom.execute(db, true, DetectorTask(12, this, row))
    }

    suspend fun deleteBySig(sig: String) {
        CoroutinesRoom.execute(db, true, DetectorTask(13, this, sig))
    }

}
