package app.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.ride.EventDaoQuery
import app.ride.MaintenanceTask
import app.ride.PreferencesUpdate
import app.ride.RideDaoQuery
import app.ride.settingsDataStore
import io.sentry.config.a_2

class DbMaintenanceJob(val repository: RideViewModel) {

    /**
     * Steps run strictly in order: ride statement, event statement, preference edit, then
     * MaintenanceTask. An exception in any step skips all later ones.
     */
    suspend operator fun invoke() {
        val database = repository.database
        // Each DAO statement runs on the DAO's own database.
        val rideDao = database.rideDao()
        a_2.Y(rideDao.database, RideDaoQuery(rideDao, 0))
        val eventDao = database.eventDao()
        a_2.Y(eventDao.database, EventDaoQuery(eventDao, 1))
        @Suppress("UNCHECKED_CAST")
        repository.settings.context.settingsDataStore.edit(
            PreferencesUpdate(2, null) as suspend (MutablePreferences) -> Unit,
        )
        MaintenanceTask(repository.application()).run()
    }
}
