/*
 * Runs four maintenance steps in a fixed order, each awaited before the next. Two run as Room
 * statements inside a transaction, one on the offer DAO and one on the trip DAO. Then the settings
 * DataStore is edited, and a MaintenanceTask is built from the application. An exception in any
 * step skips the steps after it.
 */
package app.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.ride.EventDaoQuery
import app.ui.CleanupLaunchTask as MaintenanceTask
import app.ride.ClearFlagsCoroutine as PreferencesUpdate
import app.ride.ClearOffersTask as RideDaoQuery
import app.ride.store as settingsDataStore
import androidx.room.CoroutinesRoom

class DbMaintenanceJob(val repository: RideViewModel) {

    suspend operator fun invoke() {
        val database = repository.database
        // Each DAO statement runs on the DAO's own database.
        val rideDao = database.offerDao()
        // The `true` argument makes Room run the query inside a database transaction.
        CoroutinesRoom.execute(rideDao.__db, true, RideDaoQuery(rideDao, 0))
        val eventDao = database.tripDao()
        CoroutinesRoom.execute(eventDao.database, true, EventDaoQuery(eventDao, 1))
        // DataStore runs this transform and writes the result atomically; if the transform throws,
        // nothing is stored.
        @Suppress("UNCHECKED_CAST")
        repository.client.context.settingsDataStore.edit(
            PreferencesUpdate(2, null) as suspend (MutablePreferences) -> Unit,
        )
        // Runs only after both database statements and the preferences edit have returned.
        MaintenanceTask(repository.getApplication())()
    }
}
