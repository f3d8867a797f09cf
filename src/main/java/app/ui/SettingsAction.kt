package app.ui

import app.ride.CaptureMode
import app.ride.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A settings card's selection handler, chosen by [kind], storing the choice through [repository]
 * in [scope]. Kind 6: the capture-mode selector (index 1 is screen reading, OCR; 0 accessibility).
 */
class SettingsAction(
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val kind: Int,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (kind) {
            6 -> {
                val mode = if (index == 1) CaptureMode.OCR else CaptureMode.ACCESSIBILITY
                scope.launch { repository.collectSettings { it.copy(captureMode = mode) } }
            }
            // Kind 2: the acceptance slider, in whole percent (80 stores a factor of 0.8).
            2 -> scope.launch { repository.collectSettings { it.copy(acceptanceFactor = index / 100.0) } }
            else -> throw IllegalArgumentException("SettingsAction kind $kind")
        }
    }
}
