package app.ride

import android.content.Context

/** Hooks other parts of the app hang on ride events. */
object RideHooks {
    /** Told of each ride event with the time of the latest earlier one, to pre-heat the car. */
    fun interface WarmCarHook {
        fun warm(context: Context, atMs: Long, previousAtMs: Long?)
    }

    @Volatile var warmCarHook: WarmCarHook? = null
}
