package app.ui

import androidx.compose.runtime.MutableState
import app.ride.ContextProfile
import app.ride.ProfileRepository

class ToggleItemJob(
    val repository: ProfileRepository,
    val itemsState: MutableState<List<ContextProfile>>,
    val target: ContextProfile,
) {

    // Flips the enabled flag of the matching profile and stores the whole list.
    suspend operator fun invoke() {
        // Flips every profile whose profileId matches. itemsState itself is not changed here.
        repository.replaceProfiles(itemsState.value.map { if (it.id == target.id) it.copy(enabled = !it.enabled) else it })
    }
}
