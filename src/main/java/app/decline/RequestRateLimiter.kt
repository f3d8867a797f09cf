/*
 * Rate-limits requests with two blocks. One is a cooldown deadline on the elapsed clock, started
 * once two requests land within the ten-minute window. The other is a penalty deadline on the wall
 * clock, capped at one minute, that only applyServerState sets. The companion functions and the
 * synchronized instance methods all lock the limiter itself. After recordRequest and reset, the
 * listener receives encodeState(), whose format applyServerState parses back.
 */
package app.decline

import app.offer.ElapsedRealtimeReference
import java.util.ArrayDeque

class RequestRateLimiter(
    private val listener: ((String) -> Unit)?
) {
    /**
     * With maxRequests at 2, the second request inside windowMs starts a cooldownMs block;
     * maxBlockMs caps any wall-clock penalty.
     */
    private val maxRequests: Int = 2
    private val windowMs: Long = 600_000L
    private val cooldownMs: Long = 300_000L
    private val maxBlockMs: Long = 60_000L
    private val timestamps: ArrayDeque<Long> = ArrayDeque()
    private var blockedUntilMs: Long = 0L
    /**
     * Long.MIN_VALUE means no wall-clock penalty; remainingPenaltyMs treats it as zero.
     */
    private var penaltyEndMs: Long = Long.MIN_VALUE
    private val lock: Any = Any()
    /**
     * blockedUntilMs and timestamps are measured on elapsedClock and penaltyEndMs on wallClock;
     * values from the two clocks are never compared with each other.
     */
    private val elapsedClock: () -> Long = { ElapsedRealtimeReference() }
    private val wallClock: () -> Long = { CurrentTimeMillis() }

    companion object {
        /**
         * Adds a request, or with reset clears every block and timestamp. Example: requests at 0
         * and 1_000 ms leave two timestamps, so blockedUntilMs becomes 301_000, the timestamps are
         * cleared and true is returned; the first call returns false.
         */
        fun recordRequest(limiter: RequestRateLimiter, reset: Boolean): Boolean {
            val now = limiter.elapsedClock()
            var blocked = false
            synchronized(limiter) {
                limiter.prune(now)
                if (reset) {
                    limiter.timestamps.clear()
                    limiter.blockedUntilMs = 0L
                    limiter.penaltyEndMs = Long.MIN_VALUE
                } else {
                    limiter.timestamps.addLast(now)
                    if (limiter.timestamps.size >= limiter.maxRequests.coerceAtLeast(1)) {
                        val cooldown = limiter.cooldownMs.coerceAtLeast(1L)
                        limiter.blockedUntilMs = now + cooldown
                        limiter.timestamps.clear()
                        blocked = true
                    }
                }
            }
            // The listener runs after the limiter monitor is released, under its own lock;
            // encodeState then takes the limiter monitor again.
            limiter.notifyListener()
            return blocked
        }

        /**
         * Unlike recordRequest with reset=true, this clears the timestamps but starts a fresh
         * cooldown from now and leaves any wall-clock penalty in place.
         */
        fun reset(limiter: RequestRateLimiter) {
            val now = limiter.elapsedClock()
            synchronized(limiter) {
                limiter.timestamps.clear()
                val cooldown = limiter.cooldownMs.coerceAtLeast(1L)
                limiter.blockedUntilMs = now + cooldown
            }
            limiter.notifyListener()
        }

        /**
         * Returns the longer of the two remaining blocks; for example, 20_000 ms of cooldown and
         * 45_000 ms of penalty give 45_000.
         */
        fun waitTimeMs(limiter: RequestRateLimiter): Long {
            val now = limiter.elapsedClock()
            val wall = limiter.wallClock()
            val ride: Long
            synchronized(limiter) {
                ride = (limiter.blockedUntilMs - now).coerceAtLeast(0L)
            }
            val penalty = limiter.remainingPenaltyMs(wall)
            return maxOf(ride, penalty)
        }

        fun applyServerState(limiter: RequestRateLimiter, state: String?) {
            val now = limiter.elapsedClock()
            val wall = limiter.wallClock()
            synchronized(limiter) {
                // Accepts "1;blocked;ts" and "2;blocked;windowStart;wallBlocked;ts", the latter as
                // written by encodeState; any other shape, a null state or an unparsable number
                // leaves the limiter unchanged.
                val raw = state?.split(';') ?: return
                // Version 1 carries no penalty fields; they are read as zero.
                val fields = when {
                    raw.size == 3 && raw[0] == "1" -> listOf(raw[1], "0", "0", raw[2])
                    raw.size == 5 && raw[0] == "2" -> listOf(raw[1], raw[2], raw[3], raw[4])
                    else -> return
                }
                val blocked = fields[0].toLongOrNull() ?: return
                val windowStart = fields[1].toLongOrNull() ?: return
                val wallBlocked = fields[2].toLongOrNull() ?: return
                val timestamps = fields[3]

                // map is inline, so the return on a bad timestamp leaves applyServerState entirely
                // before anything has been modified.
                val incoming = if (timestamps.isEmpty()) emptyList() else timestamps
                    .split(',')
                    .map { it.toLongOrNull() ?: return }

                // An incoming cooldown can extend the local one but never shorten it, and never
                // beyond one cooldown from now.
                val clampedBlocked = minOf(blocked, now + limiter.cooldownMs)
                limiter.blockedUntilMs = maxOf(limiter.blockedUntilMs, clampedBlocked)

                var wallRemaining = wallBlocked - wall
                // A wall deadline up to maxBlockMs ahead is kept, and a past one counts as zero.
                // Otherwise, for example when wallBlocked is 0 or too far ahead, the elapsed-clock
                // windowStart gives the remaining time, clamped to 0..maxBlockMs. Example: wall
                // 1_000_000 and wallBlocked 1_030_000 leave 30_000 ms.
                if (wallBlocked > 0L || windowStart > 0L) {
                    if (wallBlocked > 0L && 0L <= wallRemaining && wallRemaining <= limiter.maxBlockMs) {
                        // keep wallRemaining
                    } else if (wallBlocked > 0L && wallRemaining < 0L) {
                        wallRemaining = 0L
                    } else {
                        wallRemaining = (windowStart - now).coerceIn(0L, limiter.maxBlockMs)
                    }
                } else {
                    wallRemaining = 0L
                }

                if (wallRemaining > 0L) {
                    val wallDeadline = wall + wallRemaining
                    // The penalty deadline only ever moves later.
                    if (limiter.penaltyEndMs == Long.MIN_VALUE || wallDeadline > limiter.penaltyEndMs) {
                        limiter.penaltyEndMs = wallDeadline
                    }
                }

                // Local and incoming timestamps are unioned without duplicates in ascending order,
                // then pruned, so prune's oldest-first scan stays valid.
                val merged = (limiter.timestamps + incoming).distinct().sorted()
                limiter.timestamps.clear()
                merged.forEach { limiter.timestamps.addLast(it) }
                limiter.prune(now)
            }
        }
    }

    /**
     * Expects now on the elapsedClock timeline; only the cooldown is checked here, not the
     * wall-clock penalty.
     */
    @Synchronized
    fun isReady(now: Long): Boolean {
        prune(now)
        return now >= blockedUntilMs
    }

    private fun notifyListener() {
        val cb = listener ?: return
        synchronized(lock) {
            // Exceptions thrown by the listener are swallowed.
            runCatching { cb(encodeState()) }
        }
    }

    @Synchronized
    fun encodeState(): String {
        val now = wallClock()
        val wallRemaining = remainingPenaltyMs(now)
        // Field three is the penalty end moved onto the elapsed clock and field four its
        // wall-clock end; both are 0 when no penalty remains, which applyServerState reads as no
        // penalty.
        val wallWindow = if (wallRemaining > 0L) elapsedClock() + wallRemaining else 0L
        val wallBlocked = if (wallRemaining > 0L) penaltyEndMs else 0L
        val ts = timestamps.joinToString(",")
        return "2;$blockedUntilMs;$wallWindow;$wallBlocked;$ts"
    }

    @Synchronized
    fun remainingPenaltyMs(now: Long): Long {
        if (penaltyEndMs == Long.MIN_VALUE) return 0L
        // Clamped to 0..maxBlockMs, so an expired penalty gives 0.
        return (penaltyEndMs - now).coerceIn(0L, maxBlockMs)
    }

    private fun prune(now: Long) {
        // Timestamps are kept oldest first, so removal stops at the first one still within
        // windowMs; an expired cooldown is also reset to 0.
        while (timestamps.isNotEmpty() && now - timestamps.first() > windowMs) {
            timestamps.removeFirst()
        }
        if (now >= blockedUntilMs) blockedUntilMs = 0L
    }

}
