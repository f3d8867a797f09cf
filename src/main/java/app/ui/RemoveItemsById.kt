/*
 * Drops every profile with the given id from the current list and hands the rest to the repository
 * to replace the stored profiles.
 */
package app.ui

import app.ride.ContextProfile
import app.ride.ProfileRepository
import androidx.compose.runtime.MutableState

class RemoveItemsById(
    private val items: MutableState<List<ContextProfile>>,
    private val repository: ProfileRepository,
    private val itemToRemove: ContextProfile,
) {
    suspend fun run() {
        val id = itemToRemove.id
        val current = items.value
        val updated = ArrayList<ContextProfile>()
        for (profile in current) {
            // Duplicates of the id are all removed, and the state itself is not written here.
            if (profile.id == id) continue
            updated.add(profile)
        }
        repository.replaceProfiles(updated)
    }
}
