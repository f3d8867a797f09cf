package app.ride

import android.content.Context
import app.geo.City
import kotlinx.coroutines.sync.withLock

internal class LoadCitiesCoroutine(
    private val appContext: Context,
) {
    suspend fun execute(): List<City>? {
        // Cached city list is reused for up to one day
        ExploreRepository.instance.readCache<City>("cities", 86_400_000L)?.let { return@execute it }
        // On a cache miss, loading is serialized under the shared lock; the cache check itself
        // runs outside it.
        return ExploreRepository.lock.withLock {
            ExploreRepository.loadCities(appContext, null)
        }
    }
}
