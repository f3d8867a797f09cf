/*
 * Runs the transform on settings read from preferences; a null result changes nothing, otherwise
 * the normalized settings are written and the holder receives the before and after pair.
 */
package app.ride

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.jvm.internal.Ref

class WindowEncoder(
    private val store: SettingsRepository,
    private val transform: (Thresholds) -> Thresholds?,
    private val holder: Ref.ObjectRef<Pair<Thresholds?, Thresholds?>?>,
) {
    suspend fun encode(prefs: MutablePreferences) {
        val current = DataStoreProvider.readSettings(prefs)
        val next = transform(current) as Thresholds?
        if (next != null) {
            val normal = DataStoreProvider.normalize(next)
            // The backup holds the prior settings as JSON and is set before the new values are
            // written.
            val prevJson = SettingsStore.toJson(current).toString()
            prefs[SettingsStore.thresholdsBackup] = prevJson
            store.writeSettings(prefs, normal)
            holder.element = (Pair(current, normal))
        }
    }
}
