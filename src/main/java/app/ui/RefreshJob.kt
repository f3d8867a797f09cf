/*
 * Hands a FeatureMatcher built from the goal target to the repository's collectSettings.
 */
package app.ui

import app.decline.FeatureMatcher
import app.ride.SettingsRepository

internal suspend fun refreshJob(
    store: SettingsRepository,
    item: GoalTarget,
) = store.collectSettings(FeatureMatcher(item, 14))
