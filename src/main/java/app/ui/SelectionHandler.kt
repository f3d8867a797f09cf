/*
 * Handles a pick from a selection list. Kind decides whether the value is cast to a Market or a
 * GoalTarget. The loading flag is cleared, then the choice is saved through the settings
 * repository in a new coroutine.
 */
package app.ui

import app.market.Market
import app.ride.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Applies a picked market (kind 0) or goals target: clears [loadingState] and hands the choice to [repository]. */
private class SelectionHandler(
    private val scope: CoroutineScope,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val repository: SettingsRepository,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(selected: Any?) {
        when (kind) {
            0 -> {
                // A value that does not match kind throws ClassCastException before the loading
                // flag changes.
                val market = selected as Market
                loadingState.value = false
                // The flag clears at once; the save runs later in scope and is not awaited.
                scope.launch { repository.updateCountry(market) }
            }
            else -> {
                val target = selected as GoalTarget
                loadingState.value = false
                scope.launch { repository.setGoals(target) }
            }
        }
    }
}
