package app.ride

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref

/** Stores [profile] as the only saved profile when the stored list is empty,
 *  and flags [saved] when it did. */
internal class ProfileSaveJob(
    private val source: ProfileRepository,
    private val profile: ContextProfile,
    private val saved: Ref.BooleanRef,
) {
    suspend fun run(prefs: MutablePreferences) {
        // A missing key counts as an empty list.
        val current = prefs[source.storeKey as Preferences.Key<String>] ?: "[]"
        // Only an empty stored list is replaced.
        val safe = if (AppSupport.parseProfiles(current).isEmpty()) {
            AppSupport.encodeProfiles(listOf(profile))
        } else null
        if (safe != null) {
            prefs[source.storeKey as Preferences.Key<String>] = safe
            saved.element = true
        }
    }
}
