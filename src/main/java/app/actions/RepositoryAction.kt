package app.actions

import app.ride.SettingsRepository
import app.ui.PrefetchAndNotifyTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A settings action run in [scope]. [kind] 8 is the city page's reset: the driver's own city is
 * dropped ([PrefetchAndNotifyTask] with [app.ui.refreshCitySignals]), then [onClose].
 */
class RepositoryAction(
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val onClose: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind != 8) throw IllegalArgumentException("no action $kind")
        scope.launch { PrefetchAndNotifyTask(repository, onClose)() }
    }
}
