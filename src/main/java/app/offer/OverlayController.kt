package app.offer

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One overlay drawn by the accessibility service over the driver app: a card ([overlayView])
 * with the verdict lines of an [OfferContent], and a one-line badge ([stateHolder]) with the
 * service's status. [pinned] overlays sit at the top of the screen and stay; the others are
 * verdict pop-ups near the bottom. Views are added and removed on the main thread through
 * [ViewCleanupTask].
 */
class OverlayController(
    private val service: android.accessibilityservice.AccessibilityService,
    private val pinned: Boolean,
) : PresenterHost {

    override var lastTouchDownAt: Long = 0L

    @JvmField var windowManager: Any = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    @JvmField var overlayView: Any? = null
    @JvmField var stateHolder: Any? = null
    @JvmField var layoutParams: Any? = null

    private val main = Handler(Looper.getMainLooper())
    private var content: OfferContent? = null
    private var status: String? = null

    val isShown: Boolean get() = overlayView != null

    /** Shows the overlay with the latest content; does nothing when it is already up. */
    fun show() = main.post(ViewCleanupTask(this, 0))

    /** Removes the overlay's views. */
    fun acknowledge() = main.post(ViewCleanupTask(this, 1))

    /** New verdict and status to show; the views follow at once when they are up. */
    fun bind(content: OfferContent?, status: String?) {
        this.content = content
        this.status = status
        main.post { render() }
    }

    /** Builds the views and adds them to the window manager; called by [ViewCleanupTask]. */
    fun addOverlay() {
        if (overlayView != null) return
        val wm = windowManager as WindowManager
        val frame = FrameLayout(service)
        val column = TouchTrackingLayout(this, service).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.argb(230, 20, 20, 24))
            setPadding(24, 16, 24, 16)
        }
        frame.addView(column)
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT,
        ).apply { gravity = if (pinned) Gravity.TOP else Gravity.BOTTOM }
        wm.addView(frame, params)
        overlayView = frame
        layoutParams = params
        if (pinned) {
            val badge = TextView(service).apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.argb(200, 0, 0, 0))
                setPadding(12, 4, 12, 4)
            }
            val badgeParams = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT,
            ).apply { gravity = Gravity.TOP or Gravity.END }
            wm.addView(badge, badgeParams)
            stateHolder = badge
        }
        render()
    }

    /** The texts now on the card, top to bottom (empty while hidden). */
    fun shownTexts(): List<String> {
        val frame = overlayView as? FrameLayout ?: return emptyList()
        val column = frame.getChildAt(0) as? LinearLayout ?: return emptyList()
        return (0 until column.childCount).mapNotNull { (column.getChildAt(it) as? TextView)?.text?.toString() } +
            listOfNotNull((stateHolder as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })
    }

    private fun render() {
        val frame = overlayView as? FrameLayout ?: return
        val column = frame.getChildAt(0) as? LinearLayout ?: return
        column.removeAllViews()
        val c = content
        val lines = if (c == null) {
            listOf(status ?: "")
        } else {
            listOfNotNull(c.range, c.title) + c.lines + listOfNotNull(c.reason, c.explanation)
        }
        for ((i, line) in lines.withIndex()) {
            column.addView(TextView(service).apply {
                text = line
                setTextColor(if (i == 0 && c?.range != null) Color.rgb(255, 120, 100) else Color.WHITE)
                textSize = if (i == 0) 18f else 14f
            })
        }
        (stateHolder as? TextView)?.text = status ?: ""
    }
}
