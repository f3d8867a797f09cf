package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb

/** Where the newest offer with coordinates was seen, as lat to lng; null without such an offer. */
internal suspend fun latestOfferLocation(context: Context): Pair<Double, Double>? {
    val entry = AppDb.get(context).offerDao().latestWithLocation() ?: return null
    val lat = entry.lat ?: return null
    val lng = entry.lng ?: return null
    return lat to lng
}
