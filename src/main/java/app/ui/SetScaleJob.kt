/*
 * Hands a StyleAdjuster carrying the scale to the repository's collectSettings.
 */
package app.ui

import app.decline.StyleAdjuster
import app.ride.SettingsRepository

internal suspend fun setScaleJob(
    store: SettingsRepository,
    scale: Double,
) = store.collectSettings(StyleAdjuster(7, scale))
