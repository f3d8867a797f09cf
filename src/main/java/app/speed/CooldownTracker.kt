/*
 * Tracks when fetches may resume after each outcome: a shared block for rate-limit, quota and
 * server errors, and per-key waits for missing data or failures.
 */
package app.speed

import java.util.HashMap
import java.util.LinkedHashSet

class CooldownTracker {
    val pendingKeys = LinkedHashSet<String>()
    val mutex = ArrayDeque<String>()
    val cooldownUntil = HashMap<String, Long>()
    val backoffUntil = HashMap<String, Long>()
    var blockedUntilMs: Long = 0L
    var blocked: Boolean = false

    // Records the outcome of a request for the given key and updates the global block or per-key waits
    fun onFetchResult(key: String, outcome: TileStatus, nowMs: Long, retryAfterMs: Long?) {
        // Every result clears the key from pending and resets the blocked flag, so only the
        // block-raising branches below set it again.
        pendingKeys -= key
        blocked = false
        when (outcome) {
            TileStatus.SUCCESS, TileStatus.SKIPPED -> Unit
            TileStatus.RATE_LIMITED -> {
                // The block is only ever extended, and rate limiting waits at least 60 s; for
                // example, retryAfterMs 90_000 at nowMs 0 gives 90_000.
                blockedUntilMs = maxOf(
                    blockedUntilMs,
                    maxOf(60_000L, retryAfterMs ?: 0L) + nowMs
                )
                blocked = true
            }
            TileStatus.QUOTA_EXCEEDED -> {
                blockedUntilMs = maxOf(blockedUntilMs, nowMs + (retryAfterMs ?: 900_000L))
                blocked = true
            }
            TileStatus.SERVER_ERROR -> {
                blockedUntilMs = maxOf(blockedUntilMs, nowMs + 300_000L)
                blocked = true
            }
            TileStatus.NO_DATA -> cooldownUntil[key] = nowMs + 3_600_000L
            TileStatus.FAILED -> {
                // Without a server delay, a failed key waits 15 s.
                backoffUntil[key] =
                    nowMs + (retryAfterMs ?: 15_000L)
            }
        }
    }
}
