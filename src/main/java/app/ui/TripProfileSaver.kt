/*
 * Called with a name, day set, rank range and two limits, it copies the base thresholds with
 * minPerHour and maxPickupKm replaced and launches SaveNewNote in the given scope. invoke returns
 * at once, before the save has run.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ride.ContextProfile
import app.ride.ProfileRepository
import app.ride.Thresholds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripProfileSaver(
    private val settings: Thresholds,
    private val scope: CoroutineScope,
    private val repository: ProfileRepository,
    private val stateHolder: MutableState<List<ContextProfile>>
) : Function6<String, Set<Int>, Int, Int, Double, Double, Unit> {
    override fun invoke(name: String, days: Set<Int>, minRank: Int, maxRank: Int, minPerHour: Double, maxPickupKm: Double) {
        val updated = settings.copy(minPerHour = minPerHour, maxPickupKm = maxPickupKm)
        scope.launch { SaveNewNote(repository, name, days, minRank, maxRank, updated, stateHolder).run() }
    }
}
