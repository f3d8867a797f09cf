package app.offer

import android.os.SystemClock

/**
 * Milliseconds since boot, including deep sleep; unaffected by changes to the system clock.
 */
object ElapsedRealtimeReference : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
