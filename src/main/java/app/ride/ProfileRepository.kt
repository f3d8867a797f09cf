/*
 * Stores context profiles as JSON text under the "profiles_json" key in the context's profile
 * DataStore. profilesFlow wraps the store's data stream, and readers such as the export job take
 * profile lists from it. Every write goes through store.edit with a job object that changes the
 * preferences. edit suspends until the new data is written.
 */
package app.ride

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.ui.FlowTransformer
import kotlin.jvm.internal.Ref.BooleanRef

class ProfileRepository {
    companion object

    // The Context the profile store belongs to
    val source: Any
    val storeKey: Any
    val profilesFlow: Any

    constructor(ctx: Context) {
        source = ctx
        val key = stringPreferencesKey("profiles_json")
        storeKey = key
        val store = ctx.profileStore
        profilesFlow = FlowTransformer(store.data, this, 6)
    }

    suspend fun saveFirstProfile(profile: ContextProfile): Boolean {
        val store = (source as Context).profileStore
        val action = BooleanRef()
        // The flag is read only after edit returns, so the caller gets whatever ProfileSaveJob set
        // during the edit, or false if it set nothing.
        store.edit(ProfileSaveJob(this, profile, action)::run)
        return action.element
    }

    suspend fun replaceProfiles(profiles: List<ContextProfile>) {
        val store = (source as Context).profileStore
        store.edit(EmitUploadCoroutine(this, profiles, null) as suspend (MutablePreferences) -> Unit)
    }

    // Drops any stored profile with the same id before storing the given one
    suspend fun saveProfile(profile: ContextProfile, all: List<ContextProfile>) {
        // The given profile is always appended last. An entry with the same id is dropped and
        // loses its place in the order.
        replaceProfiles(all.filter { it.id != profile.id } + profile)
    }
}
