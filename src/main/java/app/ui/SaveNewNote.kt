/*
 * Builds a new profile with a random id from the given fields and saves it through the repository
 * along with the current profile list.
 */
package app.ui

import app.ride.ContextProfile
import app.ride.ProfileRepository
import app.ride.Thresholds
import java.util.UUID
import androidx.compose.runtime.MutableState

class SaveNewNote(
    private val repository: ProfileRepository,
    private val label: String,
    private val tags: Set<Int>,
    private val minRank: Int,
    private val maxRank: Int,
    private val source: Thresholds,
    private val stateFlow: MutableState<*>,
) {
    suspend fun run() {
        val id = UUID.randomUUID().toString()
        val profile = ContextProfile(id, label, tags, minRank, maxRank, source, true)
        // The state must hold a List; its elements are not checked by this cast.
        repository.saveProfile(profile, stateFlow.value as List<ContextProfile>)
    }
}
