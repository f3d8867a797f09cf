package app.alerts

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.offer.OfferContent
import app.offer.OverlayController

/**
 * The verdict pop-up over the driver app: one at a time, replaced by the next offer's and
 * taken down after its timeout or by [dismiss].
 */
object AlertOverlay {
    /** The pop-up on screen now, or null. */
    @Volatile var controller: OverlayController? = null
        private set

    private val main = Handler(Looper.getMainLooper())
    private var pendingDismiss: Runnable? = null

    /**
     * Shows [content] through [context], which must be the accessibility service (its overlay
     * window type needs it); other contexts show nothing. A [timeoutMs] takes it down again.
     */
    fun show(context: Context, content: OfferContent, timeoutMs: Long?) {
        val service = context as? AccessibilityService ?: return
        val overlay = controller ?: OverlayController(service, false).also { controller = it }
        overlay.bind(content, content.status)
        overlay.show()
        pendingDismiss?.let { main.removeCallbacks(it) }
        pendingDismiss = null
        if (timeoutMs != null) {
            val task = Runnable { dismiss(service) }
            pendingDismiss = task
            main.postDelayed(task, timeoutMs)
        }
    }

    /** Shows [profile]'s content as [show] does. */
    fun show(context: Context, profile: app.engine.ArmProfile, timeoutMs: Long?) = show(context, profile.content, timeoutMs)

    /** Takes the pop-up down, if one is up. */
    fun dismiss(context: Context) {
        pendingDismiss?.let { main.removeCallbacks(it) }
        pendingDismiss = null
        val overlay = controller ?: return
        controller = null
        overlay.acknowledge()
    }
}
