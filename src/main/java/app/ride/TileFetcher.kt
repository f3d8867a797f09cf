package app.ride

import android.content.Context
import app.speed.CooldownTracker
import app.speed.FileNamer
import app.speed.LocationFix
import app.speed.TileCodec
import app.speed.TileStatus
import app.speed.TileStore
import java.io.File

/** A road-tile fetch's result: [Ok] with the tile's ways, or [TileFailed] (app/ride/Failed.kt; the restore result holds the name Failed) with its status. */
internal sealed interface Outcome

/**
 * The road-tile fetcher that fills `files/speed_tiles` for [TileStore]: the zoom-14 tile under the
 * driver is fetched from the app's API (`GET /api/speed/tiles/14/{x}/{y}` → `{tile: {z, x, y, ways:
 * [{c, kmh, p}]}, stale?}`) when it is not cached or older than a week, and stored in TileCodec's
 * format. [cooldown] paces the fetches: one at a time per tile, a wait per tile after no data or a
 * failure, and a wait for all after rate limits, quota or server errors.
 */
internal object TileFetcher {
    private const val MAX_AGE_MS = 7L * 24 * 3_600_000L

    val cooldown = CooldownTracker()

    /** Fetches and stores the tile under [fix] when it is due; null when it was not (cached, or waiting). */
    fun ensure(context: Context, fix: LocationFix, nowMs: Long): Outcome? {
        val tile = TileStore.tileAt(fix.lat, fix.lng)
        val key = tile.baseName()
        val dir = File(context.filesDir, "speed_tiles")
        val cached = runCatching { TileCodec.parseDiskTile(File(dir, "$key.json").readText(), tile) }.getOrNull()
        if (cached != null && !cached.stale && nowMs - cached.fetchedAtMs in 0..MAX_AGE_MS) return null
        synchronized(cooldown) {
            val waits = listOf(cooldown.blockedUntilMs, cooldown.cooldownUntil[key] ?: 0L, cooldown.backoffUntil[key] ?: 0L)
            if (key in cooldown.pendingKeys || waits.any { nowMs < it }) return null
            cooldown.pendingKeys += key
        }
        val outcome = runCatching { fetch(tile, dir, nowMs) }.getOrElse { TileFailed(TileStatus.FAILED) }
        synchronized(cooldown) {
            when (outcome) {
                is Ok -> cooldown.onFetchResult(key, TileStatus.SUCCESS, nowMs, null)
                is TileFailed -> cooldown.onFetchResult(key, outcome.outcome, nowMs, outcome.retryAfterMs)
            }
        }
        return outcome
    }

    private fun fetch(tile: FileNamer, dir: File, nowMs: Long): Outcome {
        val res = runCatching { ApiEndpoints.buildFallbackApi().get(emptyMap(), "/api/speed/tiles/14/${tile.tileX}/${tile.tileY}") }
            .getOrElse { return TileFailed(TileStatus.FAILED) }
        val retryAfterMs = res.headers.entries.firstOrNull { it.key.equals("Retry-After", true) }?.value?.trim()?.toLongOrNull()?.times(1000)
        return when {
            res.code == 429 -> TileFailed(TileStatus.RATE_LIMITED, retryAfterMs)
            res.code == 402 || res.code == 403 -> TileFailed(TileStatus.QUOTA_EXCEEDED, retryAfterMs)
            res.code == 404 || res.code == 204 -> TileFailed(TileStatus.NO_DATA)
            res.code >= 500 -> TileFailed(TileStatus.SERVER_ERROR, retryAfterMs)
            res.code !in 200..299 -> TileFailed(TileStatus.FAILED, retryAfterMs)
            else -> {
                val json = res.json() ?: return TileFailed(TileStatus.FAILED)
                val text = TileCodec.toJsonString(json.optJSONObject("tile") ?: return TileFailed(TileStatus.NO_DATA), nowMs, json.optBoolean("stale", false))
                // The tile is stored only when it reads back as this tile.
                val disk = TileCodec.parseDiskTile(text, tile) ?: return TileFailed(TileStatus.FAILED)
                saveJsonFile(dir, tile, text)
                Ok(ArrayList<Any?>(disk.ways), disk.fetchedAtMs, disk.stale)
            }
        }
    }
}
