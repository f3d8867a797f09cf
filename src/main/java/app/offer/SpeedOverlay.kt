package app.offer

import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * The speed warning's overlay: a short banner the accessibility service draws over the driver
 * app, near the top of the screen, removed again after [SHOW_MS].
 */
internal object SpeedOverlay {
    const val SHOW_MS = 4000L
    val lock = Any()
}

/** Guards the speed overlay's window while it is added or removed. */
internal val OfferAccessibilityService.overlayLock: Any get() = SpeedOverlay.lock

/** Where the speed overlay goes: centred, a little below the status bar. */
internal fun OfferAccessibilityService.overlayPosition(): Pair<Int, Int> =
    0 to (resources.displayMetrics.density * 72).toInt()

/** Shows [text] at [x], [y] for a few seconds; false when the window could not be added. */
internal fun OfferAccessibilityService.showOverlay(x: Int, y: Int, text: String): Boolean {
    val windowManager = getSystemService(WindowManager::class.java) ?: return false
    val banner = TextView(this).apply {
        this.text = text
        textSize = 20f
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(230, 198, 40, 40))
        val pad = (resources.displayMetrics.density * 12).toInt()
        setPadding(pad, pad, pad, pad)
    }
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        PixelFormat.TRANSLUCENT,
    ).apply {
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        this.x = x
        this.y = y
    }
    return runCatching { windowManager.addView(banner, params) }
        .onSuccess {
            Handler(Looper.getMainLooper()).postDelayed({
                synchronized(SpeedOverlay.lock) { runCatching { windowManager.removeView(banner) } }
            }, SpeedOverlay.SHOW_MS)
        }
        .isSuccess
}
