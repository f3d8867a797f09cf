package app.settings

import java.util.concurrent.atomic.AtomicLong

/** When the last speed warning was given, and the least time between two warnings. */
object WarningTimer {
    /** Time of the last warning (epoch ms; 0 = none yet). */
    val lastTick: AtomicLong = AtomicLong(0L)

    /** The least time between two warnings, in ms. */
    const val minDuration: Long = 60_000L

    /** Notes a warning at [atMs]; false (and nothing noted) while the last one is under [minDuration] old. */
    fun tryWarn(atMs: Long): Boolean {
        val last = lastTick.get()
        if (last != 0L && atMs - last < minDuration) return false
        return lastTick.compareAndSet(last, atMs)
    }
}
