/*
 * Hands a FlagUpdater carrying the enabled flag to the repository's collectSettings.
 */
package app.ui

import app.ride.SettingsRepository

internal suspend fun setFlagJob(
    store: SettingsRepository,
    enabled: Boolean,
) = store.collectSettings(FlagUpdater(1, enabled))
