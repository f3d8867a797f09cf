package app.ride

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/** The demand-share settings keys under the names the opt-out ([cleanupDemandShare]) writes. */
object SettingsKeys {
    /** The opt-in itself ([Thresholds.shareDemand]). */
    @JvmField val DEMAND_SHARE = SettingsStore.shareDemand
    @JvmField val DEMAND_SHARE_CONFIRMED = booleanPreferencesKey("share_demand_confirmed")
    @JvmField val DEMAND_SHARE_NOTE_SEEN = booleanPreferencesKey("share_demand_note_seen")
}

/** Writes the settings DataStore directly through [block]. */
suspend fun SettingsRepository.edit(block: (MutablePreferences) -> Unit) {
    DataStoreProvider.of(context).edit { block(it) }
}

/**
 * The demand-share opt-out as a coroutine body: with sharing no longer [enabled], the settings go
 * off, the upload work is cancelled and the queued rows are dropped ([cleanupDemandShare]).
 */
class DemandShareCleanup(private val context: Context, private val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sync(context, enabled)

    companion object {
        suspend fun sync(context: Context, enabled: Boolean) {
            if (!enabled) cleanupDemandShare(context, false)
        }
    }
}
