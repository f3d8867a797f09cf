/*
 * Reads settings from preferences, applies the caller's transform and normalizes the result, then
 * both exposes it through the holder and writes it back.
 */
package app.ride

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.jvm.internal.Ref

class ChangeStateUpdater(
    private val holder: Ref.ObjectRef<Thresholds>,
    private val transform: (Thresholds) -> Thresholds,
    private val store: SettingsRepository,
) {
    suspend fun update(prefs: MutablePreferences) {
        val next = DataStoreProvider.normalize(transform(DataStoreProvider.readSettings(prefs)))
        holder.element = next
        store.writeSettings(prefs, next)
    }
}
