/*
 * Turns a settings update into a fire-and-forget coroutine: invoke launches repository.update with
 * the caller's transform in scope and returns at once, so the update finishes later and is
 * cancelled along with scope.
 */
package app.ui

import app.ride.Thresholds
import com.galletia.ridesentinel.data.SettingsRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reference to ConfigTab's `save`: launches the settings update in [scope]. */
private class ConfigSaveReference(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val repository: SettingsRepo,
) : ((Thresholds) -> Thresholds) -> Unit {
    override fun invoke(callback: (Thresholds) -> Thresholds) {
        // Every kind value launches the same update, so kind only selects which branch runs.
        when (kind) {
            0 -> scope.launch {
                repository.update(callback)
            }
            1 -> scope.launch {
                repository.update(callback)
            }
            else -> scope.launch {
                repository.update(callback)
            }
        }
    }
}
