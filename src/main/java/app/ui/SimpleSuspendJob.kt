/*
 * Suspends until viewModel.collectSettings returns, handing it onDone.
 */
package app.ui

import app.ride.SettingsRepository

class SimpleSuspendJob(val viewModel: SettingsRepository, val onDone: (Any?) -> Any?) {

    suspend operator fun invoke() {
        viewModel.collectSettings(onDone)
    }
}
