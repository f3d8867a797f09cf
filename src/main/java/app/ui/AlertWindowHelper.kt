package app.ui

import android.app.Activity
import android.os.Build

/** Window set-up of the big alert on API 27 and later, where the window flags are deprecated. */
object AlertWindowHelper {
    /** Lets the activity show above the lock screen. */
    fun showOverLockScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 27) activity.setShowWhenLocked(true)
    }

    /** Turns the screen on when the alert comes up. */
    fun turnScreenOn(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 27) activity.setTurnScreenOn(true)
    }
}
