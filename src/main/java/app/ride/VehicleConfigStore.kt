package app.ride

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The vehicle config kept in the vehicle DataStore, read and written the way
 * [BrokerSessionStore] stores it (sanitized, sessions encrypted at rest).
 */
class VehicleConfigStore(private val context: Context) {
    private val store = BrokerSessionStore(context)

    /** The stored config, again on every change; defaults while nothing is stored. */
    val config: Flow<VehicleConfig> = context.vehicleDataStore().data.map { prefs ->
        store.loadSettings(prefs.toMutablePreferences())
    }

    /** Replaces the stored config with [transform] of it, in one edit. */
    suspend fun update(transform: (VehicleConfig) -> VehicleConfig) = store.applyChange(transform)
}
