package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb

/** Runs the ride event update for [ids] at [atMs] on the app's database. */
class RideEventBatchWriter(
    private val context: Context,
    private val ids: ArrayList<Long>,
    private val atMs: Long,
) {
    suspend fun write(): Unit {
        // The application context is used, not the context passed in.
        AppDb.get(context.applicationContext).rideEventDao().deleteDriverVerdicts(ids, atMs)
    }
}
