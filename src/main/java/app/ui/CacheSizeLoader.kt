package app.ui

import android.content.Context
import app.settings.CacheRepository
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope

/** Loads the cached data between [from] and [to]. */
internal fun cacheRangeLoader(ctx: Context, from: Long, to: Long): suspend CoroutineScope.() -> Serializable = {
  CacheRepository(ctx).load(from, to)
}
