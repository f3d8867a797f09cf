package app.ride

import kotlinx.coroutines.flow.first
import org.json.JSONArray

/** Exports all Uber trips, newest request first, as JSON rows. */
class UberTripsExport(private val database: OffersRepository) {
    /**
     * first() takes one snapshot of the trips instead of following later updates.
     */
    suspend fun export(): JSONArray =
        SettingsCodec.rows(database.database().daoProvider().all().first(), SettingsCodec::tripJson)
}
