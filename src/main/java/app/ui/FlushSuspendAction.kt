/*
 * Suspending action that passes a SettingsTransform built with 26 to repository.collectSettings.
 */
package app.ui

import app.ride.SettingsRepository
import app.settings.SettingsTransform

class FlushSuspendAction(
    private val repository: SettingsRepository,
) {
    suspend operator fun invoke() {
        repository.collectSettings(SettingsTransform(26))
    }
}
