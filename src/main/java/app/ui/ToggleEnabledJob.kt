package app.ui

import app.ride.ContextProfile
import app.ride.ProfileRepository
import androidx.compose.runtime.MutableState

/**
 * Flip just the `enabled` flag on one profile (the event-row toggle) and save the whole list.
 */
private suspend fun toggleEnabled(
  repository: ProfileRepository,
  itemsState: MutableState<List<ContextProfile>>,
  target: ContextProfile
) {
  // Every profile with a matching id is flipped, and the full list is saved. This function does
  // not update itemsState itself.
  repository.replaceProfiles(
    itemsState.value.map { p -> if (p.id == target.id) p.copy(enabled = !p.enabled) else p }
  )
}
