package app.settings

import java.util.concurrent.atomic.AtomicLong

/** When the last speed warning was given, and the least time between two warnings. */
object WarningTimer {
    /** Time of the last warning (epoch ms; 0 = none yet). */
    val lastTick: AtomicLong = AtomicLong(0L)

    /** The least time between two warnings, in ms. */
    const val minDuration: Long = 60_000L
}
