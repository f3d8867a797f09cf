/*
 * Saves one RideEvent per offer id in a single insertAll call, all sharing the given timestamp and
 * event kind, with no ride key.
 */
package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb

internal class SaveEventsCoroutine(
    private val context: Context,
    private val ids: ArrayList<Long>,
    private val timestampMs: Long,
    private val kind: EventType,
) {
    suspend fun execute(): Unit {
        val dao = AppDb.get(context.applicationContext).rideEventDao()
        // An empty id list passes an empty list to insertAll.
        dao.insertAll(
            ids.map { advertisementId ->
                RideEvent(
                    atMs = timestampMs,
                    kind = kind.name,
                    offerId = advertisementId,
                    rideKey = null,
                )
            },
        )
    }
}
