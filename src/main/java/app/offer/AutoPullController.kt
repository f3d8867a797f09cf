package app.offer

import android.content.Context

/**
 * Pulls the linked car's data while the driver works: started when a ride engages, stopped
 * when the driver goes offline, resumed when a next ride becomes possible. The car link
 * supplies the implementation and sets it as [app.ride.RideLifecycle.hook].
 */
abstract class AutoPullController {
    abstract fun startAutoPull(ctx: Context)
    abstract fun stopAutoPull(ctx: Context)
    abstract fun resumeAutoPull(ctx: Context, nowMs: Long)

    /** When the online panel was last seen, for the pull's pacing. */
    class State {
        @Volatile var lastTick: Long = 0L
    }

    companion object {
        val state = State()
    }
}
