/*
 * Reads a stored Tesla OAuth verifier, decrypted, into the shared holder only while its start time
 * is recent.
 */
package app.ride

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.jvm.internal.Ref

class CachedValueLoader(
    private val timeoutMs: Long,
    private val holder: Ref.ObjectRef<String?>,
) {
    suspend fun load(prefs: MutablePreferences) {
        val started = prefs[SettingsStore.teslaOauthStarted] ?: 0L
        val age = System.currentTimeMillis() - started
        // A zero start means none was recorded, and a negative age also fails; for example,
        // started 1000 ms ago with a 600000 ms timeout is kept.
        if (started > 0L && age in 0L..timeoutMs) {
            holder.element = (prefs[SettingsStore.teslaOauthVerifier])?.let { SettingsStore.decrypt(it) }
                ?.takeIf { !it.isBlank() }
        }
        // Both keys are removed even when expired, so a later load finds nothing.
        prefs.remove(SettingsStore.teslaOauthVerifier)
        prefs.remove(SettingsStore.teslaOauthStarted)
    }
}
