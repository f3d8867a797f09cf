/*
 * Runs RideStateUpdate with this record id and payload inside one Room transaction on the database
 * behind the map report DAO.
 */
package app.ride

import android.content.Context
import androidx.room.CoroutinesRoom
import com.galletia.ridesentinel.data.AppDb

class DeleteReadinessRecordJob(private val context: Context, private val recordId: String, private val payload: String) {
    suspend fun run() {
        val database = AppDb.getInstance(context).mapReportDao()
        CoroutinesRoom.execute(database.database, true, RideStateUpdate(database, payload, recordId))
    }
}
