/*
 * Collects the repository's settings through one FlagUpdater built at construction from 0 and
 * force.
 */
package app.ui

import app.ride.SettingsRepository

class SyncRunner2(
    private val repo: SettingsRepository,
    private val force: Boolean,
) {
    private val onDelta = FlagUpdater(0, force)

    suspend fun run() = repo.collectSettings(onDelta)
}
