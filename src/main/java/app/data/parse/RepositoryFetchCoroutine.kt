package app.data.parse

import app.ride.SettingsRepository
import kotlinx.coroutines.flow.first

/**
 * Suspends until the settings store emits and returns that first value's shareDemand.
 */
internal suspend fun fetchRepositoryThresholds(repository: SettingsRepository) = repository.store.first().shareDemand
