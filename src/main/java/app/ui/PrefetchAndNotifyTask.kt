/*
 * Passes the settings that collectSettings hands its callback to refreshCitySignals, then runs
 * onDone once collectSettings returns.
 */
package app.ui

import app.ride.SettingsRepository

/** Runs [SettingsRepository.collectSettings], then calls [onDone]. */
class PrefetchAndNotifyTask(
    private val source: SettingsRepository,
    private val onDone: () -> Unit,
) {
    suspend operator fun invoke() {
        source.collectSettings { settings -> refreshCitySignals(settings) }
        onDone()
    }
}
