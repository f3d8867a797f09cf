/*
 * Saves a copy of the given profile with its enabled flag replaced, passing the current profile
 * list from Compose state to the repository; this class never writes that state.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ride.ContextProfile
import app.ride.ProfileRepository

internal class SettingsSaver(
    private val repository: ProfileRepository,
    private val filter: ContextProfile,
    private val enabled: Boolean,
    private val itemsState: MutableState<List<ContextProfile>>
) {
    suspend fun run() {
        val updated = filter.copy(enabled = enabled)
        val currentList = itemsState.value
        repository.saveProfile(updated, currentList)
    }
}
