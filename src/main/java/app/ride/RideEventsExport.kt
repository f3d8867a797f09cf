package app.ride

import org.json.JSONArray

/** Exports the stored ride events, ordered by time, as JSON rows. Unless
 *  [unfiltered], only events whose offer id belongs to one of [rideIds] are kept. */
class RideEventsExport(
    private val offersDb: OffersRepository,
    private val unfiltered: Boolean,
    private val rideIds: List<OfferLogEntry>,
) {
    suspend fun export(): JSONArray {
        val all = offersDb.database().rideDb().allOnce()
        // A null set means no filter; a hash set keeps each per-event membership check
        // constant-time.
        val ids = if (unfiltered) null else rideIds.map { it.id }.toHashSet()
        // Events without an offer id never match a filter.
        val scoped = ids?.let { set -> all.filter { it.offerId in set } } ?: all
        return SettingsCodec.rows(scoped, SettingsCodec::rideEventJson)
    }
}
