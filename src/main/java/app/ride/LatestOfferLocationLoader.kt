package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb

/** Loads the position of the most recent offer that has one. */
class LatestOfferLocationLoader(private val context: Context) {
    /**
     * Returns null if the lookup throws, finds no offer, or lacks either coordinate.
     */
    suspend fun load(): Pair<Double, Double>? {
        val o = runCatching {
            val dao = AppDb.get(context.applicationContext).offerDao()
            dao.latestWithLocation()
        }.getOrNull() ?: return null
        val lat = o.lat ?: return null
        val lng = o.lng ?: return null
        return lat to lng
    }
}
