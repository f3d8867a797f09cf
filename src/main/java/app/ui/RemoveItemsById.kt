package app.ui

import P.a0_2
import app.ride.ContextProfile
import app.ride.ProfileRepository

class RemoveItemsById(
    private val items: a0_2<List<ContextProfile>>,
    private val repository: ProfileRepository,
    private val itemToRemove: ContextProfile,
) {
    suspend fun run() {
        val id = itemToRemove.profileId
        val current = items.value
        val updated = ArrayList<ContextProfile>()
        // Every profile with a matching id is dropped, duplicates included; the list is saved even
        // when nothing matched.
        for (profile in current) {
            if (profile.profileId == id) continue
            updated.add(profile)
        }
        repository.replaceProfiles(updated)
    }
}
