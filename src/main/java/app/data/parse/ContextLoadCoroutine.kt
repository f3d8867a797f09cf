/*
 * Runs ExploreRepository.loadCities on the IO dispatcher and returns its result to the suspending
 * caller.
 */
package app.data.parse

import android.content.Context
import app.ride.ExploreRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadContextData(context: Context) = withContext(Dispatchers.IO) { ExploreRepository.loadCities(context) }
