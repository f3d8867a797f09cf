/*
 * Records the uptime of each touch-down that reaches this layout on the host overlay, then lets
 * normal dispatch go on; only ACTION_DOWN updates it.
 */
package app.offer

import android.accessibilityservice.AccessibilityService
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout

class TouchTrackingLayout(val overlay: PresenterHost, context: AccessibilityService) : LinearLayout(context) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            overlay.lastTouchDownAt = SystemClock.uptimeMillis()
        }
        return super.dispatchTouchEvent(ev)
    }

}
