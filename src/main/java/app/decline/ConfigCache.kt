package app.decline

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Caches the config snapshot and fetches it again once fifteen minutes have passed since the last fetch.
 */
object ConfigCache {
    @Volatile
    private var cachedConfig: Snapshot = OfferAnalyzer.EMPTY

    private val fetchMutex = Mutex()

    /** 0 means "never fetched", so the first call always fetches. */
    @Volatile
    private var lastFetchMillis: Long = 0L

    private const val TTL_MS = 15 * 60_000L

    suspend fun getConfig(ctx: Context): Snapshot {
        // Fast path without the lock. cachedConfig is written before lastFetchMillis, so a reader
        // that sees the new time also sees the new config.
        if (System.currentTimeMillis() - lastFetchMillis < TTL_MS && lastFetchMillis != 0L) return cachedConfig

        fetchMutex.withLock {
            val now = System.currentTimeMillis()
            // A caller that queued while another fetched shouldn't fetch again.
            if (now - lastFetchMillis < TTL_MS && lastFetchMillis != 0L) return cachedConfig

            // The lock is held across the IO fetch, so only one fetch runs at a time.
            cachedConfig = withContext(Dispatchers.IO) { OfferStatsCalculation(ctx).invoke() }
            lastFetchMillis = now
            return cachedConfig
        }
    }

    suspend fun invalidate() {
        // Taken under the lock, so this reset waits for a running fetch and is not overwritten by
        // it.
        fetchMutex.withLock { lastFetchMillis = 0L }
    }
}
