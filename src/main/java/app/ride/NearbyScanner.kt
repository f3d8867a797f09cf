package app.ride

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Road intel near a point: the report cells the server holds around it. */
object NearbyScanner {
    /** The cells around [lat], [lng] (rounded to 0.01°); null when the request fails. */
    @Suppress("UNCHECKED_CAST")
    suspend fun scan(lat: Double, lng: Double): List<Cell>? = coroutineScope {
        (NearbyIntelFetch(lat, lng, null) as suspend CoroutineScope.() -> List<Cell>?).invoke(this)
    }
}
