/*
 * Collects settings from the repository, passing each emission to the callback.
 */
package app.ui

import app.ride.SettingsRepository

class ActionRunner3(
    private val store: SettingsRepository, private val onResult: (Any?) -> Any?,
) {
    suspend fun run() {
        store.collectSettings(onResult)
    }
}
